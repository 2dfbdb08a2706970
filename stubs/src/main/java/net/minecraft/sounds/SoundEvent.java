// Stand-in for Minecraft's SoundEvent: a sound by name.
package net.minecraft.sounds;

public record SoundEvent(String id) { }
