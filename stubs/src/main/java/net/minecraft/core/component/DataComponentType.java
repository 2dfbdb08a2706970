// Stand-in for Minecraft's DataComponentType: a typed key of item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String id) { }
