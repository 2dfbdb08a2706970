/*
 * Server-side checks for two client requests: saving a spot seen through a spyglass into a
 * journal, and starting a flight to a position picked on a map. Both go through throttle, which
 * keeps the last accepted game tick under "AirwaysRequestTick" in the player's persistent data.
 * recordSpyglass overloads fill in the player's own rotation and a null expected position.
 * Refusals are reported through Waypoints.tell with a message key, except that depart silently
 * returns false for positions out of height or border bounds.
 */
package dev.mero.maidairways;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class RemoteTravel {
    /**
     * A rejected call leaves the stored tick unchanged; for example, after an accepted call at
     * tick 100, a call at 115 is refused (15 < 20) and a call at 120 is accepted and stored.
     */
    public static boolean throttle(ServerPlayer player) {
        long now = player.level().getGameTime(); CompoundTag data = player.getPersistentData();
        if (data.contains("AirwaysRequestTick") && now - data.getLong("AirwaysRequestTick") < 20) return false;
        data.putLong("AirwaysRequestTick", now); return true;
    }

    public static void recordSpyglass(ServerPlayer player) {
        if (player != null) recordSpyglass(player, player.getYRot(), player.getXRot());
    }

    public static void recordSpyglass(ServerPlayer player, float yaw, float pitch) {
        recordSpyglass(player, yaw, pitch, null);
    }

    public static void recordSpyglass(ServerPlayer player, float yaw, float pitch, BlockPos expected) {
        // The yaw and pitch come from the client, so non-finite values or a pitch beyond ±90 are
        // rejected before any world access.
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch) || Math.abs(pitch) > 90) return;
        // throttle comes last in this chain, so only requests that pass the scoping and spyglass
        // checks use up the 20-tick slot.
        if (player == null || !player.isAlive() || !player.isScoping() || !player.getUseItem().is(Items.SPYGLASS)
                || !throttle(player)) return;
        // The off-hand journal is preferred, then the main hand.
        ItemStack journal = player.getOffhandItem().is(MaidAirways.JOURNAL.get())
                ? player.getOffhandItem()
                : player.getMainHandItem().is(MaidAirways.JOURNAL.get())
                ? player.getMainHandItem()
                : ItemStack.EMPTY;
        // Falls back to the first journal among the main inventory items; later matches are
        // skipped because journal is no longer empty.
        for (ItemStack stack : player.getInventory().items) {
            if (journal.isEmpty() && stack.is(MaidAirways.JOURNAL.get())) journal = stack;
        }
        if (journal.isEmpty()) { Waypoints.tell(player, "need_journal"); return; }
        SpyglassTarget.Target target = SpyglassTarget.trace(player,
                Vec3.directionFromRotation(pitch, yaw));
        if (!target.valid()) {
            Waypoints.tell(player, target.error());
            return;
        }
        // When the client sent the landing it saw, a server trace that lands elsewhere aborts, so
        // the saved spot never differs from the one shown.
        if (expected != null && !expected.equals(target.landing())) {
            Waypoints.tell(player, "spyglass_changed");
            return;
        }
        // The chat message and particles appear only when recordAt reports that the point was
        // stored.
        if (Waypoints.recordAt(player, journal, target.landing())) {
            BlockPos pos = target.landing();
            player.displayClientMessage(Component.translatable("message.maid_airways.spyglass_saved",
                    pos.getX(), pos.getY(), pos.getZ()), false);
            player.serverLevel().sendParticles(ParticleTypes.END_ROD, pos.getX() + .5,
                    pos.getY() + .2, pos.getZ() + .5, 12, .3, .2, .3, .01);
        }
    }

    public static boolean depart(ServerPlayer player, String dimension, BlockPos pos, int speed) {
        // The throttle is checked after the alive check, so requests from a dead player do not
        // update the stored tick.
        if (player == null || !player.isAlive() || !throttle(player)) return false;
        if (Flights.isFlying(player)) { Waypoints.tell(player, "already_flying"); return false; }
        // The requested dimension string must equal the player's current dimension id, so
        // cross-dimension trips are refused.
        if (!player.level().dimension().location().toString().equals(dimension)) {
            Waypoints.tell(player, "dimension");
            return false;
        }
        if (pos.getY() < player.level().getMinBuildHeight() || pos.getY() >= player.level().getMaxBuildHeight()
                || !player.level().getWorldBorder().isWithinBounds(pos)) return false;
        // Compares squared distances to avoid a square root: the target's bottom centre must lie
        // within 4096 blocks in a straight line.
        if (player.position().distanceToSqr(Vec3.atBottomCenterOf(pos)) > 4096.0
                * 4096.0) { Waypoints.tell(player, "too_far"); return false; }
        // Builds a one-off waypoint named "Map" with a random id, and reports success by checking
        // isFlying afterwards.
        Flights.startNearest(player, new Waypoints.Point(UUID.randomUUID(), "Map", dimension, pos), speed);
        return Flights.isFlying(player);
    }
}
