// Stand-in for Minecraft's ServerPlayer: the server's player, moved by its client, with a connection.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    /**
     * Minecraft's constructor also takes the server, game profile and client information.
     */
    public ServerPlayer(ServerLevel level) { super(level); }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public RegistryAccess registryAccess() { return level().registryAccess(); }
    @Override public boolean isEffectiveAi() { return false; }
}
