// Stand-in for Minecraft's LocalPlayer: the client's own player, moved on the client.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(Level level) { super(level); }
    @Override public boolean isLocalPlayer() { return true; }
    @Override public boolean isEffectiveAi() { return true; }
}
