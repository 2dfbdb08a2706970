// Stand-in for NeoForge's PacketDistributor: sends a payload over the one loopback connection,
// encoding it with its registered codec and decoding it on the other side before its handler runs.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        var connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Not connected");
        deliver(payload, true, connection.serverPlayer());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player.connection == null || player.connection.client == null) return;
        deliver(payload, false, player.connection.client);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer)
            throw new IllegalStateException("No " + (toServer ? "serverbound" : "clientbound") + " payload " + payload.type().id());
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.GAME);
        var codec = (StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        // The handler runs at once on the sending thread. NeoForge instead delivers the payload
        // over the network and handles it later on the receiving side.
        registration.handler().handle(decoded, () -> receiver);
    }
}
