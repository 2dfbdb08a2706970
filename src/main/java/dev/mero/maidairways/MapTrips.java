/*
 * Runs server-side, two-step trips to a map point. preview checks the player, dimension, world
 * bounds and distance, picks a landing when the chunk is loaded, and sends a MapOffer. It stores
 * one offer per player with a random token and a 600-tick expiry. confirm takes the offer out and
 * checks the token, expiry and dimension. It re-checks landing safety only when the landing was
 * checked at preview, then starts the flight at the stored speed. OFFERS is a plain map shared by
 * these static methods and emptied through clear and clearAll.
 */
package dev.mero.maidairways;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side checks and pending offers for trips to map markers. */
public final class MapTrips {
    /**
     * Holds at most one pending offer per player UUID, so a new preview replaces any earlier one.
     */
    private static final Map<UUID, Offer> OFFERS = new HashMap<>();
    private record Offer(UUID token, String dim, BlockPos pos, int speed, long expires, boolean verified) {}
    /** Choose a safe landing near a requested point; returns null if none is found. */
    public static BlockPos landing(Level level, BlockPos requested) {
        // A safe requested point is returned as is, without the sturdy-floor check that nearby
        // candidates must pass.
        if (SafeLanding.safe(level, Vec3.atBottomCenterOf(requested))) return requested;
        BlockPos best = null; double score = Double.MAX_VALUE;
        // Searches a 9 by 9 by 13 box with vertical offsets weighted double, so (1,0,0) scores 1
        // and (0,1,0) scores 2. Only strictly lower scores replace the best, so among ties the
        // first one found wins.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = -6; y <= 6; y++) {
            double s = x * x + z * z + y * y * 2;
            if (s >= score) continue;
            BlockPos p = requested.offset(x, y, z), floor = p.below();
            if (level.hasChunkAt(floor) && level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
                    && SafeLanding.safe(level, Vec3.atBottomCenterOf(p))) { best = p; score = s; }
        }
        return best;
    }

    /** Retains the checked position until confirmation, detecting terrain changes after preview. */
    public static void preview(ServerPlayer p, String dim, BlockPos requested, int speed) {
        // A throttled request is dropped without any message.
        if (p == null || !p.isAlive() || !RemoteTravel.throttle(p)) return;
        if (!p.level().dimension().location().toString().equals(dim)) { Waypoints.tell(p, "dimension"); return; }
        if (!p.level().getWorldBorder().isWithinBounds(requested) || requested.getY() < p.level().getMinBuildHeight()
                || requested.getY() >= p.level().getMaxBuildHeight()) return;
        // Rejects targets more than 4096 blocks away in straight-line distance, comparing squared
        // values against 16,777,216.
        if (p.position().distanceToSqr(Vec3.atBottomCenterOf(requested)) > 4096L * 4096L) {
            Waypoints.tell(p, "too_far"); return;
        }
        // In an unloaded chunk the requested point is kept unchecked and the offer is marked
        // unverified.
        boolean loaded = p.level().hasChunkAt(requested);
        BlockPos resolved = loaded ? landing(p.level(), requested) : requested;
        if (resolved == null) { Waypoints.tell(p, "map_no_landing"); return; }
        UUID token = UUID.randomUUID();
        OFFERS.put(p.getUUID(), new Offer(token, dim, resolved, Math.max(10, Math.min(100, speed)),
                p.level().getGameTime() + 600, loaded));
        PacketDistributor.sendToPlayer(p, new Network.MapOffer(token, requested, resolved, loaded));
    }

    public static void confirm(ServerPlayer p, UUID token) {
        if (p == null || !p.isAlive()) return;
        // The offer is removed before any check, so each token works once and a failed confirm
        // discards it.
        Offer offer = OFFERS.remove(p.getUUID());
        if (offer == null || !offer.token.equals(token) || p.level().getGameTime() > offer.expires) {
            Waypoints.tell(p, "map_expired"); return;
        }
        if (!p.level().dimension().location().toString().equals(offer.dim)) { Waypoints.tell(p, "dimension"); return; }
        if (offer.verified && !SafeLanding.safe(p.level(), Vec3.atBottomCenterOf(offer.pos))) {
            Waypoints.tell(p, "map_changed"); return;
        }
        // Each confirmed trip gets a fresh point id, named "Map", with the landing and speed fixed
        // at preview.
        Flights.startNearest(p, new Waypoints.Point(UUID.randomUUID(), "Map", offer.dim, offer.pos), offer.speed);
        // Departed is sent only if the flight actually started.
        if (Flights.isFlying(p)) PacketDistributor.sendToPlayer(p, new Network.Departed());
    }
    public static void clear(UUID player) { OFFERS.remove(player); }
    public static void clearAll() { OFFERS.clear(); }
}
