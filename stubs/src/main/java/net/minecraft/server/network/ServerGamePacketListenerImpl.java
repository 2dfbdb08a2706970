// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server end of a player's connection.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    /** The client's own copy of this player, which a teleport moves too. */
    public Player client;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public void teleport(double x, double y, double z, float yaw, float pitch) {
        for (Player p : client == null ? new Player[] {player} : new Player[] {player, client}) {
            p.setPos(x, y, z);
            p.setYRot(yaw);
            p.setXRot(pitch);
        }
    }
}
