/*
 * Registers this mod's network payloads and routes each one to server or client logic. Each record
 * is one payload whose type id sits under the "maid_airways" namespace, and codec turns a
 * write/read lambda pair into its StreamCodec. init must be called with the event bus before the
 * registration event fires, because register runs only from that listener. Spyglass, MapTravel,
 * MapConfirm, Hug and Action go to the server, where they reach RemoteTravel, MapTrips, Hugging or
 * handle. MapOffer, Departed and Open go to the client and are passed to ClientHooks; handle and
 * open form a loop in which editing a waypoint sends the updated journal back as an Open.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.mero.maidairways.client.ClientHooks;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Network {
    /**
     * One shared instance, so callers can send to the server through Network.CHANNEL rather than
     * calling PacketDistributor themselves.
     */
    public static final Channel CHANNEL = new Channel();

    /**
     * Carries the maid's entity id and the whole saved journal stack as NBT; it is built only by
     * open.
     */
    public record Open(int maid, CompoundTag book) implements CustomPacketPayload {
        public static final Type<Open> TYPE = id("open");
        public Type<Open> type() { return TYPE; }
    }

    /**
     * One payload serves every journal request: handle reads the action code to pick which other
     * fields matter, and for code 5 speed is reused as an on/off flag.
     */
    public record Action(int action, int maid, UUID book, UUID point, String name, int speed) implements CustomPacketPayload {
        public static final Type<Action> TYPE = id("action");
        public Type<Action> type() { return TYPE; }
    }

    /**
     * A null expected is sent as a false flag with no position after it, so the decoder reads a
     * position only when the flag is true.
     */
    public record Spyglass(float yaw, float pitch, BlockPos expected) implements CustomPacketPayload {
        public static final Type<Spyglass> TYPE = id("spyglass");
        public Type<Spyglass> type() { return TYPE; }
    }

    /**
     * The dimension string is written and read with a 128-character limit, so both sides must use
     * the same bound.
     */
    public record MapTravel(String dimension, BlockPos pos, int speed) implements CustomPacketPayload {
        public static final Type<MapTravel> TYPE = id("maptravel");
        public Type<MapTravel> type() { return TYPE; }
    }

    public record MapOffer(UUID token, BlockPos requested, BlockPos landing, boolean verified)
            implements CustomPacketPayload {
        public static final Type<MapOffer> TYPE = id("mapoffer");
        public Type<MapOffer> type() { return TYPE; }
    }

    public record MapConfirm(UUID token) implements CustomPacketPayload {
        public static final Type<MapConfirm> TYPE = id("mapconfirm");
        public Type<MapConfirm> type() { return TYPE; }
    }

    /**
     * Has no fields, so its codec writes and reads nothing; only the type id reaches the client.
     */
    public record Departed() implements CustomPacketPayload {
        public static final Type<Departed> TYPE = id("departed");
        public Type<Departed> type() { return TYPE; }
    }

    //Asks the server to toggle hugging the maid with the given entity id
    public record Hug(int maid) implements CustomPacketPayload {
        public static final Type<Hug> TYPE = id("hug");
        public Type<Hug> type() { return TYPE; }
    }

    public static final class Channel {
        public void sendToServer(CustomPacketPayload packet) {
            PacketDistributor.sendToServer(packet);
        }
    }

    /**
     * Every payload type shares the "maid_airways" namespace, so each name passed here must be
     * unique.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> id(String name) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("maid_airways", name));
    }

    /**
     * StreamCodec.of wants an encoder taking (buffer, value), while write takes (message, buffer);
     * the lambda swaps the arguments.
     */
    private static <T> StreamCodec<RegistryFriendlyByteBuf, T> codec(
            BiConsumer<T, RegistryFriendlyByteBuf> write,
            Function<RegistryFriendlyByteBuf, T> read) {
        return StreamCodec.of((buf, message) -> write.accept(message, buf), read::apply);
    }

    public static void init(IEventBus bus) {
        bus.addListener(Network::register);
    }

    private static void register(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under version "1", and both sides must register the same set for
        // a connection to negotiate them.
        PayloadRegistrar r = event.registrar("1");
        r.playToServer(Spyglass.TYPE, codec((message, buf) -> {
            buf.writeFloat(message.yaw);
            buf.writeFloat(message.pitch);
            // The presence flag is written before the position so the reader can decide whether to
            // read one; the two orders must stay in step.
            buf.writeBoolean(message.expected != null);
            if (message.expected != null) buf.writeBlockPos(message.expected);
        }, buf -> new Spyglass(buf.readFloat(), buf.readFloat(), buf.readBoolean() ? buf.readBlockPos() : null)),
                (message, ctx) -> RemoteTravel.recordSpyglass((ServerPlayer) ctx.player(), message.yaw, message.pitch,
                        message.expected));
        r.playToServer(MapTravel.TYPE, codec((message, buf) -> {
                    buf.writeUtf(message.dimension, 128); buf.writeBlockPos(message.pos); buf.writeInt(message.speed);
                },
                buf -> new MapTravel(buf.readUtf(128), buf.readBlockPos(), buf.readInt())),
                (message, ctx) -> MapTrips.preview((ServerPlayer) ctx.player(), message.dimension, message.pos,
                        message.speed));
        r.playToClient(MapOffer.TYPE, codec((message, buf) -> {
                    buf.writeUUID(message.token); buf.writeBlockPos(message.requested); buf.writeBlockPos(message.landing);
                    buf.writeBoolean(message.verified);
                },
                buf -> new MapOffer(buf.readUUID(), buf.readBlockPos(), buf.readBlockPos(), buf.readBoolean())),
                (message, ctx) -> ClientHooks.mapOffer(message));
        r.playToServer(MapConfirm.TYPE, codec((message, buf) -> buf.writeUUID(message.token), buf -> new MapConfirm(buf.readUUID())),
                (message, ctx) -> MapTrips.confirm((ServerPlayer) ctx.player(), message.token));
        r.playToClient(Departed.TYPE, codec((message, buf) -> { }, buf -> new Departed()), (message, ctx) -> ClientHooks.departed());
        r.playToServer(Hug.TYPE, codec((message, buf) -> buf.writeInt(message.maid),
                        buf -> new Hug(buf.readInt())),
                (message, ctx) -> {
                    var player = ctx.player();
                    // The Hug is ignored unless the sender is a ServerPlayer and the id resolves
                    // to an EntityMaid in that player's current level.
                    if (player instanceof ServerPlayer p && p.level().getEntity(message.maid) instanceof EntityMaid maid) {
                        Hugging.toggle(p, maid);
                    }
                });
        r.playToClient(Open.TYPE, codec((message, buf) -> {
                    buf.writeInt(message.maid);
                    buf.writeNbt(message.book);
                },
                buf -> new Open(buf.readInt(), buf.readNbt())),
                (message, ctx) -> ClientHooks.open(message));
        // The field order here must match the reader's read order exactly, or every later field
        // decodes wrong.
        r.playToServer(Action.TYPE, codec((message, buf) -> {
                    buf.writeInt(message.action);
                    buf.writeInt(message.maid);
                    buf.writeUUID(message.book);
                    buf.writeUUID(message.point);
                    // The name is capped at 32 characters on both ends, so a longer name fails to
                    // encode or decode.
                    buf.writeUtf(message.name, 32);
                    buf.writeInt(message.speed);
                },
                buf -> new Action(buf.readInt(), buf.readInt(), buf.readUUID(), buf.readUUID(), buf.readUtf(32), buf.readInt())),
                (message, ctx) -> handle((ServerPlayer) ctx.player(), message));
    }

    // Action codes: 0 fly to a waypoint, 1/2 edit a waypoint, 3 cancel flight, 4 set speed, 5 toggle auto-collect
    private static void handle(ServerPlayer player, Action action) {
        // Requests from a missing or dead player are dropped before any code is examined.
        if (player == null || !player.isAlive()) return;
        // Code 5 needs no journal: any nonzero speed stores true under "MaidAirwaysAutoCollect" in
        // the player's persistent data.
        if (action.action == 5) {
            player.getPersistentData().putBoolean("MaidAirwaysAutoCollect", action.speed != 0);
            return;
        }
        if (action.action == 3) {
            Flights.cancel(player);
            return;
        }
        if (action.action == 4) {
            // The stored speed is clamped to 10..100; for example, 150 becomes 100 and 5 becomes
            // 10.
            player.getPersistentData().putInt("MaidAirwaysSpeed", Math.max(10, Math.min(100, action.speed)));
            return;
        }
        ItemStack book = player.getMainHandItem();
        // Codes 0, 1 and 2 act only when the main hand holds a journal whose id equals
        // action.book, so a request naming any other book does nothing.
        if (!book.is(MaidAirways.JOURNAL.get()) || !Waypoints.bookId(book).equals(action.book)) return;
        if (action.action == 0) {
            // Code 0 looks the waypoint up by its id in the held book; if no waypoint matches,
            // nothing happens.
            Waypoints.read(book).stream().filter(w -> w.id().equals(action.point)).findFirst()
                    .ifPresent(w -> Flights.start(player, action.maid, w, action.speed));
        } else if (action.action == 1 || action.action == 2) {
            // Codes 1 and 2 differ only in the boolean passed to Waypoints.edit.
            Waypoints.edit(book, action.point, action.name, action.action == 2);
            // Marks the inventory as changed after the held stack was modified in place.
            player.getInventory().setChanged();
            // Sends the edited book back as an Open so the client shows the result of the edit.
            open(player, action.maid, book);
        }
    }

    /**
     * Serializes the whole stack with the player's registry access and sends it to that one player
     * as an Open payload.
     */
    public static void open(ServerPlayer player, int maid, ItemStack book) {
        Waypoints.bookId(book);
        PacketDistributor.sendToPlayer(player, new Open(maid, (CompoundTag) book.save(player.registryAccess())));
    }
}
