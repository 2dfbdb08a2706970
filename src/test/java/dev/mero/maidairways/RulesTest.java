/*
 * Checks the flight rules in isolation: a grid route search that must detour through a gap in a
 * wall, the stall timer, the landing-spot test and the journal's waypoint limits. The search tests
 * run a RouteSearch to completion through search(). The other tests build a Game world inside
 * try-with-resources and change its blocks, chunks or border between assertions, so each assertion
 * depends on the steps above it.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.*;

import dev.mero.maidairways.RouteSearch.Cell;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RulesTest {
    static RouteSearch search(Cell target, int radius, int limit) {
        // The first predicate walls off every cell with x = 2 except those with z = 3, so a route
        // east past x = 2 has to use that one gap.
        var s = new RouteSearch(target, c -> c.x() != 2 || c.z() == 3, (a, b) -> true, target::equals, c -> 0, radius, limit);
        // The largest possible arguments let this single call run the search until it ends.
        s.advance(Integer.MAX_VALUE, Long.MAX_VALUE);
        return s;
    }

    @Test
    void routeSearchDetoursStopsAtTheEdgeOrLimit() {
        var around = search(new Cell(4, 0, 0), 8, 10_000);
        assertTrue(around.reached());
        var path = around.path(false);
        // Ten cells from the origin: three steps out to z = 3, four along x through the gap, then
        // three back to z = 0, with the start not counted.
        assertEquals(10, path.size());
        assertTrue(path.stream().allMatch(c -> c.x() != 2 || c.z() == 3));
        var far = search(new Cell(20, 0, 0), 1, 10_000);
        assertEquals(List.of(), far.path(false));
        // With radius 1 the target cannot be reached, so the full path is empty, while the partial
        // path ends at (1, 0, 0), the searched cell nearest the target.
        assertEquals(List.of(new Cell(1, 0, 0)), far.path(true));
        var cut = search(new Cell(4, 0, 0), 8, 5);
        // A limit of 5 ends the search before the detour is found.
        assertTrue(cut.done() && !cut.reached());
    }

    @Test
    void stallNeedsTwoHundredTicksWithoutAHalfBlockMove() {
        var watch = new StallWatch(0, 0, 0, 0);
        assertFalse(watch.stalled(199, .45, 0, 0));
        // From the start at tick 0, moving only .45 of a block counts as a stall once 200 ticks
        // have passed.
        assertTrue(watch.stalled(200, .45, 0, 0));
        // Moving .6 from the start resets the clock at tick 250, so the next stall is due at 250 +
        // 200 = 450.
        assertFalse(watch.stalled(250, .6, 0, 0));
        assertFalse(watch.stalled(449, .6, 0, 0));
        assertTrue(watch.stalled(450, .6, 0, 0));
    }

    @Test
    void safeLandingNeedsWholeFloorRoomAndNoHazard() {
        try (var g = new Game()) {
            var spot = new Vec3(10.5, 64, 10.5);
            assertTrue(SafeLanding.safe(g.level, spot));
            assertFalse(SafeLanding.safe(g.level, spot.add(0, .5, 0)));
            assertFalse(SafeLanding.safe(g.level, new Vec3(48.5, 64, 0)));
            g.level.setBlockAndUpdate(new BlockPos(11, 65, 11), Blocks.STONE.defaultBlockState());
            // The stone is diagonal to the spot at head height, so the room check covers more than
            // the spot's own block.
            assertFalse(SafeLanding.safe(g.level, spot));
            assertTrue(SafeLanding.safe(g.level, spot.add(0, 0, -2)));
            g.level.setBlockAndUpdate(new BlockPos(9, 63, 8), Blocks.WATER.defaultBlockState());
            // The water sits in a floor block diagonal to the spot at (10.5, 64, 8.5), which is
            // enough to make that spot hazardous.
            assertFalse(SafeLanding.safe(g.level, spot.add(0, 0, -2)));
            g.level.setLoadedChunks(0);
            assertFalse(SafeLanding.safe(g.level, new Vec3(20.5, 64, 0)));
        }
    }

    @Test
    void waypointLimits() {
        try (var g = new Game()) {
            var book = g.journal();
            g.level.getWorldBorder().setSize(400);
            assertTrue(Waypoints.recordAt(g.player, book, new BlockPos(0, 64, 0)));
            // A point one block off the first is refused as a repeat.
            assertFalse(Waypoints.recordAt(g.player, book, new BlockPos(1, 65, 0)));
            // Height 320 is refused, and so is x = 200 on the edge of the 400-wide border.
            assertFalse(Waypoints.recordAt(g.player, book, new BlockPos(5, 320, 0)));
            assertFalse(Waypoints.recordAt(g.player, book, new BlockPos(200, 64, 0)));
            // Sixty-three more points two blocks apart fill the journal to 64 entries, so the next
            // one is refused.
            for (int i = 1; i < 64; i++) assertTrue(Waypoints.recordAt(g.player, book, new BlockPos(0, 64, 2 * i - 150)));
            assertFalse(Waypoints.recordAt(g.player, book, new BlockPos(50, 64, 50)));
            // substring(11) drops the "actionbar: " prefix, and only three distinct texts are
            // expected, so the height and border refusals add no text of their own.
            assertEquals(List.of("Waypoint recorded.", "A waypoint is already recorded here.", "The journal is full (64 waypoints)."),
                    g.player.messages.stream().distinct().map(m -> m.substring(11)).toList());
        }
    }
}
