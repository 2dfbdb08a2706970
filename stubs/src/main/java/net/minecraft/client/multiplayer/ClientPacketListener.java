// Stand-in for Minecraft's ClientPacketListener: the client end of the loopback connection.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer serverPlayer) { }
