// Stand-in for Minecraft's RemotePlayer: another player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(Level level) { super(level); }
}
