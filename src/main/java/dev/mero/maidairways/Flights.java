/*
 * Runs broom flights that carry a player and their maid to a waypoint on the server. start checks
 * the request, picks or places a broom, seats the maid and then the player, and records a Flight
 * in FLIGHTS under the player's UUID. Each server tick, tick walks every Flight: it ends flights
 * that have arrived or lost a rider or the broom, calls plan to get a list of points, and moves
 * the broom along them within a budget set by the speed. plan first tries a straight cruise leg;
 * otherwise it drives a RouteSearch over a lattice anchored near the broom, and all flights share
 * one time deadline per tick. If routing fails, the goal is unsafe or the broom stops moving,
 * rescue switches the flight to looking for a safe landing. finish dismounts both riders, gives
 * them slow falling and can return the broom to the player's inventory.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Flights {
    /**
     * Persistent-data key that join removes from every broom added on the server side.
     */
    public static final String ACTIVE = "MaidAirwaysActive";
    /**
     * Active flights keyed by player UUID. An entry exists from a successful start until finish
     * removes it, and both isFlying and the already_flying check read this map.
     */
    private static final Map<UUID, Flight> FLIGHTS = new HashMap<>();
    /**
     * System.nanoTime limit shared by all route searches in one server tick. tick sets it 6 ms
     * after its own start.
     */
    private static long searchDeadline;
    /**
     * Incremented once per tick to rotate the flight list, so the flight that runs first, and gets
     * the fresh search time, changes from tick to tick.
     */
    private static int searchTurn;

    /**
     * Mutable state for one flight, read and written only by this class's static methods.
     */
    private static final class Flight {
        final ServerPlayer player;
        final EntityMaid maid;
        final EntityBroom broom;
        /**
         * Destination. rescue, cancel and directLanding overwrite it with the landing point they
         * actually choose.
         */
        Vec3 goal;
        /**
         * Counts searches that ended with a partial path short of the goal. Once this is above
         * zero, plan no longer tries straight cruise legs.
         */
        int explorations;
        /**
         * Lattice spacing in blocks for the current search. plan sets 1 for normal searches, and
         * 0.5 for rescue or after a 1-block search has failed.
         */
        double grid = 0.5;
        StallWatch stall;
        long planned;
        /**
         * Points to fly through; step is the index of the next point not yet reached.
         */
        List<Vec3> path = List.of();
        int step;
        /**
         * Search in progress, or null. One search can run across several ticks.
         */
        RouteSearch search;
        /**
         * Lattice origin of the latest search. Each cell lies a whole number of grid steps from
         * here.
         */
        Vec3 anchor;
        /**
         * rescue marks safe-landing mode. holding, together with retry, keeps the broom still
         * until that game time. prefetch records that the current search began while a path was
         * still being flown, so its result is added to what remains of that path.
         */
        boolean rescue;
        boolean holding;
        boolean prefetch;
        long retry;
        /**
         * Per-block entry counts, capped at 12 each, which the search uses as a penalty for
         * revisiting.
         */
        final Map<BlockPos, Integer> visits = new HashMap<>();

        Flight(ServerPlayer p, EntityMaid m, EntityBroom b, Vec3 g) {
            player = p;
            maid = m;
            broom = b;
            goal = g;
            // The stall timer starts from the broom's position at departure.
            stall = new StallWatch(p.level().getGameTime(), b.getX(), b.getY(), b.getZ());
            planned = -100;
        }
    }

    /**
     * Only entities that implement FlightBroom can carry the flag. Any other entity reads as
     * inactive, and setActive ignores it.
     */
    public static boolean active(Entity e) {
        return e instanceof FlightBroom b && b.airways$isActive();
    }

    public static void setActive(Entity e, boolean active) {
        if (e instanceof FlightBroom b) {
            b.airways$setActive(active);
        }
    }

    /**
     * Checks run in order. Until the broom is spawned, the first failed check tells the player its
     * reason key and returns without changing anything.
     */
    public static void start(ServerPlayer p, int maidId, Waypoints.Point point, int speed) {
        if (FLIGHTS.containsKey(p.getUUID())) {
            Waypoints.tell(p, "already_flying");
            return;
        }
        // A broom counts as current only when the player is riding it and owns it.
        var current = p.getVehicle() instanceof EntityBroom b
                && p.getUUID().equals(b.getOwnerUUID()) ? b : null;
        if (p.isPassenger() && current == null) {
            Waypoints.tell(p, "leave_vehicle");
            return;
        }
        // The maid must belong to this player, be alive and within 8 blocks (64 is 8 squared),
        // carry no one, and either not ride anything or ride the player's current broom.
        if (!(p.level().getEntity(maidId) instanceof EntityMaid maid)
                || !maid.isOwnedBy(p) || !maid.isAlive() || maid.distanceToSqr(p) > 64
                || maid.isPassenger() && maid.getVehicle() != current
                || maid.isVehicle()) {
            Waypoints.tell(p, "maid_unavailable");
            return;
        }
        // The ridden broom is not reused if anyone besides the player and this maid is aboard.
        if (current != null && current.getPassengers().stream().anyMatch(e -> e != p && e != maid)) {
            Waypoints.tell(p, "maid_unavailable");
            return;
        }
        // The dimension is compared as the resource-location string stored in the waypoint.
        if (!p.level().dimension().location().toString().equals(point.dimension())) {
            Waypoints.tell(p, "dimension");
            return;
        }
        // Compares squared distance with 4096 squared, so goals up to 4096 blocks away are
        // allowed.
        if (p.position().distanceToSqr(Vec3.atBottomCenterOf(point.pos())) > 4096 * 4096.0) {
            Waypoints.tell(p, "too_far");
            return;
        }
        Vec3 launch = null;
        // Search outward in rings around the maid for a clear spot to place a broom.
        search:
        for (int radius = 0; radius <= 4; radius++) {
            for (int y = 0; y <= 4; y++) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Keeps only cells whose Chebyshev distance equals radius, so radius 1
                        // tests the 8 cells around the centre and not the centre again. Offsets
                        // are scaled by 0.5, so radius 4 reaches 2 blocks out and y reaches 2
                        // blocks up. Every height is tried at one radius before the next radius.
                        if (Math.max(Math.abs(x), Math.abs(z)) != radius) {
                            continue;
                        }
                        Vec3 candidate = maid.position().add(x * .5, y * .5, z * .5);
                        if (clear(p.level(), candidate)) {
                            launch = candidate;
                            break search;
                        }
                    }
                }
            }
        }
        if (launch == null) {
            Waypoints.tell(p, "no_space");
            return;
        }
        // Prefers the broom already being ridden. Next comes any empty, unridden broom of the
        // player's within 5 blocks of the maid's box. An item is used only when neither exists.
        EntityBroom broom = current != null ? current
                : p.level().getEntitiesOfClass(EntityBroom.class, maid.getBoundingBox().inflate(5),
                b -> !b.isVehicle() && !b.isPassenger() && p.getUUID().equals(b.getOwnerUUID())).stream()
                .findFirst().orElse(null);
        ItemStack source = ItemStack.EMPTY;
        if (broom == null) {
            // The main inventory is searched before the offhand. The stack is only remembered here
            // and is shrunk after mounting succeeds.
            for (ItemStack stack : p.getInventory().items) {
                if (stack.is(InitItems.BROOM.get())) {
                    source = stack;
                    break;
                }
            }
            if (source.isEmpty() && p.getOffhandItem().is(InitItems.BROOM.get())) {
                source = p.getOffhandItem();
            }
            if (source.isEmpty()) {
                Waypoints.tell(p, "need_broom");
                return;
            }
            broom = new EntityBroom(p.level());
            broom.setOwnerUUID(p.getUUID());
            // A new broom is placed at the launch spot. A reused broom must instead have a clear
            // flight box where it already stands.
            broom.setPos(launch);
            if (!p.level().addFreshEntity(broom)) {
                return;
            }
        } else if (!clear(p.level(), broom.position())) {
            Waypoints.tell(p, "no_space");
            return;
        }
        // Positions and the earlier riding state are saved, so a failed mount can be undone
        // without removing a seat the rider already had.
        var playerBefore = p.position();
        var maidBefore = maid.position();
        boolean playerAlready = p.getVehicle() == broom;
        boolean maidAlready = maid.getVehicle() == broom;
        boolean rideable = maid.isRideable();
        // The broom is marked active before anyone mounts.
        setActive(broom, true);
        boolean mounted;
        try {
            // Rideable is forced true only for the maid's startRiding call, and finally restores
            // it even if mounting throws. The maid mounts first, and the player is tried only if
            // that succeeds.
            maid.setRideable(true);
            mounted = (maidAlready || maid.startRiding(broom, true))
                    && (playerAlready || p.startRiding(broom, true));
        } finally {
            maid.setRideable(rideable);
        }
        if (!mounted) {
            // Rollback undoes only the mounts made in this call. The player is sent back with a
            // teleport so the client position matches.
            if (!playerAlready && p.getVehicle() == broom) {
                p.stopRiding();
                p.connection.teleport(playerBefore.x, playerBefore.y, playerBefore.z, p.getYRot(), p.getXRot());
            }
            if (!maidAlready && maid.getVehicle() == broom) {
                maid.stopRiding();
                maid.setPos(maidBefore);
            }
            setActive(broom, false);
            // Only remove a broom that was created for this flight.
            if (!source.isEmpty()) {
                broom.discard();
            }
            Waypoints.tell(p, "mount_failed");
            return;
        }
        maid.getNavigation().stop();
        // Survival players lose one broom item. Creative players keep theirs, and the broom is
        // tagged so collectBroom discards it instead of giving an item back.
        if (!source.isEmpty()) {
            if (!p.getAbilities().instabuild) {
                source.shrink(1);
            } else {
                broom.getPersistentData().putBoolean("MaidAirwaysCreativeCopy", true);
            }
        }
        // Speed is clamped to 10..100 and stored on the player, where tick reads it every tick;
        // for example, 150 becomes 100.
        p.getPersistentData().putInt("MaidAirwaysSpeed", Math.max(10, Math.min(100, speed)));
        // The goal is the bottom centre of the waypoint block.
        FLIGHTS.put(p.getUUID(), new Flight(p, maid, broom, Vec3.atBottomCenterOf(point.pos())));
        Waypoints.tell(p, "depart");
    }

    public static boolean isFlying(ServerPlayer p) {
        return FLIGHTS.containsKey(p.getUUID());
    }

    /**
     * The box inflated by 8 reaches farther along diagonals, but start checks the 8-block distance
     * again, so only maids within that range can depart.
     */
    public static void startNearest(ServerPlayer p, Waypoints.Point point, int speed) {
        var maid = p.level().getEntitiesOfClass(EntityMaid.class, p.getBoundingBox().inflate(8),
                        m -> m.isOwnedBy(p) && m.isAlive()
                                && (!m.isPassenger() || m.getVehicle() == p.getVehicle())
                                && !m.isVehicle())
                .stream()
                .min(Comparator.comparingDouble(m -> m.distanceToSqr(p)))
                .orElse(null);
        if (maid == null) {
            Waypoints.tell(p, "maid_unavailable");
        } else {
            start(p, maid.getId(), point, speed);
        }
    }

    /**
     * Tests a single standing flight box at pos.
     */
    public static boolean clear(Level level, Vec3 pos) {
        return clearBox(level, flightBox(pos));
    }

    /**
     * The box is 1.7 blocks square and 1.98 tall, centred on x and z with its bottom at pos.y.
     */
    private static AABB flightBox(Vec3 pos) {
        return new AABB(pos.x - .85, pos.y, pos.z - .85,
                pos.x + .85, pos.y + 1.98, pos.z + .85);
    }

    /**
     * Fails if the box leaves the build height or the world border, touches an unloaded chunk or a
     * block that SafeLanding.hazard reports, or overlaps any block collision shape.
     */
    private static boolean clearBox(Level level, AABB box) {
        if (box.minY < level.getMinBuildHeight() || box.maxY >= level.getMaxBuildHeight()
                || !level.getWorldBorder().isWithinBounds(box)) {
            return false;
        }
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1e-6, box.maxY - 1e-6, box.maxZ - 1e-6))) {
            if (!level.hasChunkAt(pos) || SafeLanding.hazard(level, pos)) {
                return false;
            }
        }
        for (var shape : level.getBlockCollisions(null, box)) {
            if (!shape.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean segment(Level level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        // Splits the line into equal steps of at most 0.5 blocks and sweeps the box between each
        // pair of points. A 1.2-block line gives ceil(2.4) = 3 steps of 0.4 blocks, and a
        // zero-length line still checks one step.
        int steps = Math.max(1, (int) Math.ceil(delta.length() / .5));
        Vec3 previous = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 next = from.add(delta.scale((double) i / steps));
            if (!movementClear(level, previous, next)) {
                return false;
            }
            previous = next;
        }
        return true;
    }

    // Checks the box swept between two nearby positions.
    private static boolean movementClear(Level level, Vec3 from, Vec3 to) {
        return clearBox(level, flightBox(from).minmax(flightBox(to)));
    }

    private static boolean movementClear(Flight f, Vec3 from, Vec3 to) {
        AABB box = flightBox(from).minmax(flightBox(to));
        // Also rejects entities the broom would collide with.
        return clearBox(f.broom.level(), box)
                && f.broom.level().getEntityCollisions(f.broom, box).isEmpty();
    }

    /**
     * Uses the same sampling as the level-only segment, but each step also rejects entity
     * collisions with the broom.
     */
    private static boolean segment(Flight f, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / .5));
        Vec3 previous = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 next = from.add(delta.scale((double) i / steps));
            if (!movementClear(f, previous, next)) {
                return false;
            }
            previous = next;
        }
        return true;
    }

    /**
     * Converts a search cell to world coordinates as anchor plus cell times grid. For example,
     * cell (3, -1, 0) at grid 0.5 is the anchor plus (1.5, -0.5, 0).
     */
    private static Vec3 cell(Flight f, RouteSearch.Cell c) {
        return f.anchor.add(c.x() * f.grid, c.y() * f.grid, c.z() * f.grid);
    }

    /**
     * Restarts the StallWatch from the current position, so time spent holding or changing mode
     * does not count as a stall.
     */
    private static void resetStall(Flight f, long now) {
        f.stall = new StallWatch(now, f.broom.getX(), f.broom.getY(), f.broom.getZ());
    }

    /**
     * Does nothing if a rescue is already running. If the broom's spot is safe, the flight lands
     * right there. Otherwise the path, search and hold are dropped, so the next plan call starts a
     * landing search from a standstill.
     */
    private static void rescue(Flight f) {
        if (f.rescue) {
            return;
        }
        if (SafeLanding.safe(f.broom.level(), f.broom.position())) {
            f.goal = f.broom.position();
            finish(f, "safe_landed", true);
            return;
        }
        f.rescue = true;
        f.path = List.of();
        f.search = null;
        f.holding = false;
        f.broom.setDeltaMovement(Vec3.ZERO);
        resetStall(f, f.player.level().getGameTime());
        Waypoints.tell(f.player, "safe_search");
    }

    /**
     * Scans straight down from the broom's block level, at most 128 blocks and no lower than one
     * above the minimum build height, and stops at the first unloaded chunk. The first, highest
     * level that has a sturdy top face beneath it, is safe and can be reached by a clear vertical
     * sweep becomes both the goal and a one-point path.
     */
    private static boolean directLanding(Flight f) {
        var origin = f.broom.position();
        var level = f.broom.level();
        for (int y = (int) Math.floor(origin.y); y >= Math.max(level.getMinBuildHeight() + 1,
                origin.y - 128); y--) {
            var floor = BlockPos.containing(origin.x, y - 1, origin.z);
            if (!level.hasChunkAt(floor)) {
                break;
            }
            if (level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
                var landing = new Vec3(origin.x, y, origin.z);
                if (SafeLanding.safe(level, landing) && segment(f, origin, landing)) {
                    f.goal = landing;
                    f.path = List.of(landing);
                    f.step = 0;
                    f.search = null;
                    return true;
                }
            }
        }
        return false;
    }

    // Tries a straight leg of up to 24 blocks toward the goal, falling back to shorter legs,
    // before a full route search is needed.
    private static boolean cruise(Flight f, Vec3 origin, boolean append) {
        var delta = f.goal.subtract(origin);
        double distance = delta.length();
        if (distance < .01) {
            return false;
        }
        // For example, with the goal 40 blocks away, next is 24 blocks along; with the goal 10
        // away, next is the goal itself, which must then be safe.
        double reach = Math.min(24, distance);
        var next = origin.add(delta.scale(reach / distance));
        if (reach == distance && !SafeLanding.safe(f.broom.level(), f.goal)) {
            return false;
        }
        if (!segment(f, origin, next)) {
            // When extending an existing path, only the full leg is accepted.
            if (append) {
                return false;
            }
            next = null;
            // Tries shorter legs of 12 and then 6 blocks, skipping any that would reach or pass
            // the goal; at a distance of 10, only the 6-block leg is tested.
            for (double approach : new double[] {12, 6}) {
                if (approach >= distance) {
                    continue;
                }
                var candidate = origin.add(delta.scale(approach / distance));
                if (segment(f, origin, candidate)) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) {
                return false;
            }
        }
        // When appending, the path keeps its unflown part and adds the new leg; otherwise the new
        // leg replaces it. Either way step is reset.
        var route = new ArrayList<Vec3>();
        if (append) {
            route.addAll(f.path.subList(f.step, f.path.size()));
        }
        route.add(next);
        f.path = route;
        f.step = 0;
        return true;
    }

    /**
     * Returns false when no nearby lattice point can be reached, leaving f.search null.
     */
    private static boolean beginSearch(Flight f, Vec3 origin) {
        Vec3 anchor = null;
        double nearest = Double.MAX_VALUE;
        // Anchor the search on the nearest reachable half-block lattice point.
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                for (int z = 0; z < 2; z++) {
                    // The 8 candidates are the corners of the half-block cell that contains
                    // origin. Origin (10.3, 64.0, -2.7) gives x 10.0 or 10.5, y 64.0 or 64.5 and z
                    // -3.0 or -2.5, and (10.5, 64.0, -2.5) wins at squared distance 0.08 if it is
                    // clear.
                    var candidate = new Vec3((Math.floor(origin.x * 2) + x) / 2,
                            (Math.floor(origin.y * 2) + y) / 2, (Math.floor(origin.z * 2) + z) / 2);
                    double distance = candidate.distanceToSqr(origin);
                    if (distance < nearest && movementClear(f, origin, candidate)) {
                        anchor = candidate;
                        nearest = distance;
                    }
                }
            }
        }
        if (anchor == null) {
            return false;
        }
        f.anchor = anchor;
        // The target cell is the goal, or in rescue a point 6 blocks below origin, measured from
        // the anchor in grid units and rounded. A goal 20.6 blocks east gives x 21 at grid 1 and x
        // 41 at grid 0.5.
        var d = (f.rescue ? origin.add(0, -6, 0) : f.goal).subtract(anchor).scale(1 / f.grid);
        var target = new RouteSearch.Cell((int) Math.round(d.x), (int) Math.round(d.y),
                (int) Math.round(d.z));
        // Computed once, so the goal test below does not check goal safety again for each cell.
        boolean safeGoal = !f.rescue && SafeLanding.safe(f.broom.level(), f.goal);
        // A cell is open if the flight box there is clear, and a move between cells needs a clear
        // sweep. In rescue, a cell ends the search if it is a safe landing. Otherwise it ends the
        // search if the goal is safe, within 12 blocks (144 is 12 squared) and reachable in a
        // straight sweep.
        f.search = new RouteSearch(target,
                c -> movementClear(f, cell(f, c), cell(f, c)),
                (a, b) -> segment(f, cell(f, a), cell(f, b)),
                c -> {
                    var v = cell(f, c);
                    return f.rescue ? SafeLanding.safe(f.broom.level(), v)
                            : safeGoal && v.distanceToSqr(f.goal) <= 144 && segment(f, v, f.goal);
                },
                c -> f.rescue ? 0 : f.visits.getOrDefault(BlockPos.containing(cell(f, c)), 0) * 6.0,
                f.rescue ? 48 : 96, f.rescue ? 24_000 : 48_000);
        f.planned = f.player.level().getGameTime();
        // The planning notice is sent only for a normal search started from a standstill, not for
        // a prefetch.
        if (!f.rescue && f.path.isEmpty()) {
            Waypoints.tell(f.player, "planning");
        }
        return true;
    }

    /**
     * Returns whether the broom may move this tick; on false, tick zeroes its motion. While a
     * search spans several ticks, the flight keeps following any path it already has.
     */
    private static boolean plan(Flight f, long now) {
        var b = f.broom;
        boolean moving = f.step < f.path.size();
        if (f.search == null) {
            var origin = moving ? f.path.get(f.path.size() - 1) : b.position();
            // While a path is being flown, no new planning starts in rescue, when the path already
            // ends at the goal, or while more than 16 blocks of it remain. Below 16 blocks, the
            // next leg is planned from the path's end.
            if (moving && (f.rescue || origin.distanceToSqr(f.goal) < .01 || remaining(f) > 16)) {
                return true;
            }
            if (!moving && f.rescue && directLanding(f)) {
                return true;
            }
            if (!f.rescue && f.explorations == 0 && cruise(f, origin, moving)) {
                return true;
            }
            // Records whether this search extends a path being flown, so its result is added to
            // that path instead of replacing it.
            f.prefetch = moving;
            // Normal searches start on a 1-block grid and retry at 0.5 if they fail; rescue uses 0.5.
            f.grid = f.rescue ? .5 : 1;
            if (!beginSearch(f, origin)) {
                return moving;
            }
        }
        // Passes 384 and a deadline, the earlier of the shared tick deadline and 3 ms from now.
        // One flight's search therefore cannot use the whole 6 ms, and flights late in the
        // rotation may get little time or none.
        f.search.advance(384, Math.min(searchDeadline, System.nanoTime() + 3_000_000));
        if (!f.search.done()) {
            return moving;
        }
        var d = f.goal.subtract(f.anchor);
        // outside is true when the goal lies more than 96 cells from the anchor on any axis, which
        // is 96 blocks at grid 1 or 48 blocks at grid 0.5.
        boolean outside = Math.max(Math.abs(d.x), Math.max(Math.abs(d.y), Math.abs(d.z))) > 96 * f.grid;
        // A normal flight passes true when the goal is outside that span or it has made fewer than
        // 4 exploratory searches. A non-empty result that did not reach the goal counts as one
        // more exploration.
        var result = f.search.path(!f.rescue && (outside || f.explorations < 4));
        if (!f.rescue && !f.search.reached() && !result.isEmpty()) {
            f.explorations++;
        }
        // A successful rescue lands on the last cell found, or on the anchor if no cells were
        // needed.
        if (f.search.reached() && f.rescue) {
            f.goal = result.isEmpty() ? f.anchor : cell(f, result.get(result.size() - 1));
            Waypoints.tell(f.player, "safe_return");
        }
        boolean reached = f.search.reached();
        boolean success = reached || !result.isEmpty();
        // A failed 1-block search retries once at 0.5 from the same anchor. Because grid is then
        // 0.5, a second failure falls through to the failure handling below.
        if (!success && !f.rescue && f.grid == 1) {
            f.grid = .5;
            f.search = null;
            beginSearch(f, f.anchor);
            return moving;
        }
        var route = new ArrayList<Vec3>();
        if (f.prefetch && moving) {
            route.addAll(f.path.subList(f.step, f.path.size()));
        }
        // When nothing is kept from the old path and the broom is off the lattice, the broom flies
        // to the anchor first so the cells that follow line up.
        if (route.isEmpty() && b.position().distanceToSqr(f.anchor) > 1e-5) {
            route.add(f.anchor);
        }
        result.forEach(c -> route.add(cell(f, c)));
        // A normal search that reached the goal stops within 12 blocks of it, so the goal itself
        // is added as the final point.
        if (reached && !f.rescue) {
            route.add(f.goal);
        }
        f.search = null;
        f.prefetch = false;
        if (!success) {
            // A normal flight that finds no route switches to rescue. A rescue that fails holds
            // still for 100 ticks and then tries again.
            if (!f.rescue) {
                f.player.displayClientMessage(Component.translatable("message.maid_airways.route_failed"), false);
                rescue(f);
                return false;
            }
            f.holding = true;
            f.retry = now + 100;
            b.setDeltaMovement(Vec3.ZERO);
            Waypoints.tell(f.player, "safe_hold");
            return false;
        }
        f.path = route;
        f.step = 0;
        return true;
    }

    /**
     * Length of the rest of the path, measured from the broom. With the broom at 0 and points 3
     * and 7 blocks along a straight line, the result is 7.
     */
    private static double remaining(Flight f) {
        var previous = f.broom.position();
        double length = 0;
        for (int i = f.step; i < f.path.size(); i++) {
            length += previous.distanceTo(f.path.get(i));
            previous = f.path.get(i);
        }
        return length;
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // Resets the shared 6 ms search deadline at the start of every server tick.
        searchDeadline = System.nanoTime() + 6_000_000;
        // Iterates over a copy because finish removes entries from FLIGHTS during the loop. The
        // rotation changes which flight goes first: with flights a, b and c, searchTurn 0, 1, 2
        // and 3 lead with a, c, b and a.
        var flights = new ArrayList<>(FLIGHTS.values());
        if (!flights.isEmpty()) {
            Collections.rotate(flights, Math.floorMod(searchTurn++, flights.size()));
        }
        for (Flight f : flights) {
            var b = f.broom;
            var p = f.player;
            long now = p.level().getGameTime();
            // The flight ends without landing if a rider or the broom is dead, either rider has
            // left the broom, the maid has a different owner, or the player and broom are in
            // different levels.
            if (!p.isAlive() || !f.maid.isAlive() || !b.isAlive() || p.getVehicle() != b
                    || f.maid.getVehicle() != b || !f.maid.isOwnedBy(p)
                    || p.level() != b.level()) {
                finish(f, "cancelled", false);
                continue;
            }
            // Fall distance is zeroed every tick for all three, so nothing builds up before
            // dismounting.
            p.fallDistance = 0;
            f.maid.fallDistance = 0;
            b.fallDistance = 0;
            // While holding, the broom stays still until retry. Then the old path is dropped and
            // the stall timer restarted, so the wait does not count as a stall.
            if (f.holding) {
                b.setDeltaMovement(Vec3.ZERO);
                if (now < f.retry) {
                    continue;
                }
                f.holding = false;
                f.path = List.of();
                resetStall(f, now);
            }
            // Arrival is checked before the stall timer.
            if (b.position().distanceTo(f.goal) < .12 && SafeLanding.safe(b.level(), f.goal)) {
                finish(f, f.rescue ? "safe_landed" : "arrived", true);
                continue;
            }
            // No movement for too long: a normal flight switches to a safe landing, a rescue holds and retries.
            if (f.stall.stalled(now, b.getX(), b.getY(), b.getZ())) {
                if (!f.rescue) {
                    LogUtils.getLogger().warn("Maid Airways: no movement for 200 ticks at {}, goal {}, planning={}, expanded={}; starting safe landing",
                            b.position(), f.goal, f.search != null, f.search == null ? 0 : f.search.expanded());
                    rescue(f);
                    continue;
                }
                f.path = List.of();
                f.search = null;
                f.holding = true;
                f.retry = now + 100;
                b.setDeltaMovement(Vec3.ZERO);
                Waypoints.tell(p, "safe_hold");
                continue;
            }
            // Skips points the broom is already on, within 0.0001 blocks, before planning.
            while (f.step < f.path.size() && b.position().distanceToSqr(f.path.get(f.step)) < 1e-8) {
                f.step++;
            }
            // Within 8 blocks (64 squared) of a goal that is not a safe landing, the flight gives
            // up on that goal and searches for a safe landing instead.
            if (!f.rescue && b.position().distanceToSqr(f.goal) < 64 && !SafeLanding.safe(b.level(), f.goal)) {
                p.displayClientMessage(Component.translatable("message.maid_airways.invalid_destination"), false);
                rescue(f);
                continue;
            }
            if (!plan(f, now)) {
                b.setDeltaMovement(Vec3.ZERO);
                continue;
            }
            // Movement per tick, in blocks, is 0.75 times the speed percent: speed 40 gives 0.3
            // and speed 100 gives 0.75. Rescue never goes above 0.3.
            double budget = .75 * Math.max(10, Math.min(100,
                    p.getPersistentData().getInt("MaidAirwaysSpeed"))) / 100;
            if (f.rescue) {
                budget = Math.min(budget, .3);
            }
            var tickStart = b.position();
            // Spend this tick's movement budget over up to 8 legs along the path.
            for (int leg = 0; leg < 8 && budget > 1e-6; leg++) {
                while (f.step < f.path.size()
                        && b.position().distanceToSqr(f.path.get(f.step)) < 1e-8) {
                    f.step++;
                }
                if (f.step >= f.path.size()) {
                    break;
                }
                int original = f.step;
                // Looks up to 24 points ahead and moves step to the farthest one reachable in a
                // straight sweep, cutting corners that the grid search left.
                for (int look = Math.min(f.step + 24, f.path.size() - 1); look > f.step; look--) {
                    if (segment(f, b.position(), f.path.get(look))) {
                        f.step = look;
                        break;
                    }
                }
                var delta = f.path.get(f.step).subtract(b.position());
                var motion = delta.normalize().scale(Math.min(budget, delta.length()));
                if (!movementClear(f, b.position(), b.position().add(motion))) {
                    // Retry with a step capped at 0.25 blocks.
                    motion = delta.normalize().scale(Math.min(.25, Math.min(budget, delta.length())));
                }
                // If even the capped step is blocked, the shortcut is undone and the plain next
                // point is tried. If that is also blocked, the path and search are dropped so plan
                // starts over next tick.
                if (!movementClear(f, b.position(), b.position().add(motion))) {
                    f.step = original;
                    delta = f.path.get(f.step).subtract(b.position());
                    motion = delta.normalize().scale(Math.min(budget, delta.length()));
                    if (!movementClear(f, b.position(), b.position().add(motion))) {
                        f.path = List.of();
                        f.search = null;
                        break;
                    }
                }
                var before = b.position();
                b.move(MoverType.SELF, motion);
                // The budget drops by the distance travelled, so one tick can cover several short
                // legs.
                budget -= motion.length();
                // A visit is counted only when the broom crosses into a new block. The map is
                // wiped once it holds more than 4096 entries, which bounds its size.
                if (!BlockPos.containing(before).equals(b.blockPosition())) {
                    if (f.visits.size() > 4096) {
                        f.visits.clear();
                    }
                    f.visits.merge(b.blockPosition(), 1, (a, v) -> Math.min(12, a + v));
                }
                // If move ended more than 0.01 blocks from where it was sent, something deflected
                // the broom and the path is no longer followed.
                if (b.position().distanceToSqr(before.add(motion)) > 1e-4) {
                    f.path = List.of();
                    f.search = null;
                    break;
                }
            }
            // Velocity is set to the tick's net displacement, and hasImpulse is raised so the
            // motion is sent to clients.
            var motion = b.position().subtract(tickStart);
            b.setDeltaMovement(motion);
            b.hasImpulse = true;
            if (motion.horizontalDistanceSqr() > 1e-5) {
                // Yaw follows Minecraft's convention: moving toward +z gives 0 and moving toward
                // +x gives -90.
                float yaw = (float) (Math.atan2(-motion.x, motion.z) * 180 / Math.PI);
                ((FlightBroom) b).airways$heading(yaw);
                b.setYRot(yaw);
                b.yBodyRot = yaw;
                b.yHeadRot = yaw;
                f.maid.setYRot(yaw);
            }
        }
    }

    /**
     * Zeroes fall distance and adds Slow Falling for 600 ticks with no ambient flag and no
     * particles, to cover the drop after dismounting.
     */
    private static void protect(LivingEntity e) {
        e.fallDistance = 0;
        e.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0, false, false));
    }

    private static void finish(Flight f, String reason, boolean landed) {
        finish(f, reason, landed, true);
    }

    /**
     * Removes the flight from FLIGHTS, stops the broom and dismounts both riders before any
     * repositioning.
     */
    private static void finish(Flight f, String reason, boolean landed, boolean collect) {
        FLIGHTS.remove(f.player.getUUID());
        f.broom.setDeltaMovement(Vec3.ZERO);
        protect(f.player);
        protect(f.maid);
        if (f.player.getVehicle() == f.broom) {
            f.player.stopRiding();
        }
        if (f.maid.getVehicle() == f.broom) {
            f.maid.stopRiding();
        }
        if (landed) {
            // On landing, the player is placed 0.35 blocks west of the goal and the maid 0.35
            // blocks east so they do not overlap. The explicit teleport syncs the player's client
            // and is skipped for fake players.
            f.player.setPos(f.goal.add(-.35, 0, 0));
            f.maid.setPos(f.goal.add(.35, 0, 0));
            if (!(f.player instanceof FakePlayer)) {
                f.player.connection.teleport(f.player.getX(), f.player.getY(), f.player.getZ(),
                        f.player.getYRot(), f.player.getXRot());
            }
        }
        // The active flag is cleared in every outcome.
        setActive(f.broom, false);
        Waypoints.tell(f.player, reason);
        if (collect) {
            collectBroom(f);
        }
    }

    // Puts the broom back into the owner's inventory unless auto-collect is turned off.
    private static void collectBroom(Flight f) {
        // Auto-collect defaults to on; only an explicitly stored false turns it off.
        var p = f.player;
        var b = f.broom;
        if (p.getPersistentData().contains("MaidAirwaysAutoCollect")
                && !p.getPersistentData().getBoolean("MaidAirwaysAutoCollect")) {
            return;
        }
        // Nothing is collected if anyone rides the broom, the broom rides something, ownership has
        // changed, or any party is dead or in another level.
        if (!p.isAlive() || !f.maid.isAlive() || !b.isAlive() || b.isVehicle() || b.isPassenger()
                || p.level() != b.level() || !p.getUUID().equals(b.getOwnerUUID())
                || !f.maid.isOwnedBy(p)) {
            return;
        }
        if (b.getPersistentData().getBoolean("MaidAirwaysCreativeCopy")) {
            b.discard();
            return;
        }
        // A new broom item is made, and it carries over only the custom name.
        var stack = new ItemStack(InitItems.BROOM.get());
        if (b.hasCustomName()) {
            stack.set(DataComponents.CUSTOM_NAME, b.getCustomName());
        }
        if (p.getInventory().add(stack)) {
            b.discard();
            p.getInventory().setChanged();
            p.containerMenu.broadcastChanges();
            Waypoints.tell(p, "broom_collected");
        } else {
            // No room: the broom stays where the flight ended.
            Waypoints.tell(p, "broom_inventory_full");
        }
    }

    /**
     * A broom over safe ground lands where it is. Otherwise the flight becomes a rescue, which
     * does nothing if a rescue is already running.
     */
    public static void cancel(ServerPlayer p) {
        var f = FLIGHTS.get(p.getUUID());
        if (f != null) {
            if (SafeLanding.safe(f.broom.level(), f.broom.position())) {
                f.goal = f.broom.position();
                finish(f, "cancelled", true);
            } else {
                rescue(f);
            }
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            MapTrips.clear(p.getUUID());
            var f = FLIGHTS.get(p.getUUID());
            if (f != null) {
                finish(f, "cancelled", false, false);
            }
        }
    }

    @SubscribeEvent
    public static void stop(ServerStoppingEvent e) {
        for (var f : new ArrayList<>(FLIGHTS.values())) {
            finish(f, "cancelled", false, false);
        }
        FLIGHTS.clear();
        MapTrips.clearAll();
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent e) {
        // Removes ACTIVE from every broom added on the server, so a flag saved with the entity
        // does not carry into a later load.
        if (!e.getLevel().isClientSide && e.getEntity() instanceof EntityBroom) {
            e.getEntity().getPersistentData().remove(ACTIVE);
        }
    }
}
