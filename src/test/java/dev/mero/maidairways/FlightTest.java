/*
 * Drives whole trips in a Game world and checks the outcome through action-bar messages,
 * positions, inventory slots and broom entities. depart records a waypoint with a sneak-use at x
 * 20, goes back to the origin, builds a wall across the straight line and sends the depart action
 * over the network channel. Each test then ticks the server until the flight ends or a cap is
 * reached. Other tests call Flights.start, Flights.cancel, RemoteTravel.depart and GridPath.find
 * directly, without the journal.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.GridPath.Cell;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FlightTest {
    /** Records a waypoint at x 20, walls off the straight line at x 7 and departs by action 0; with a broom, ticks until airborne. */
    static Game depart(boolean broom) {
        var g = new Game();
        var book = g.journal();
        // The waypoint is taken where the player stands, so this teleport has to come before the
        // sneak-use below.
        g.player.connection.teleport(20.5, 64, .5, 0, 0);
        g.tick(1);
        g.player.setShiftKeyDown(true);
        g.player.gameMode.useItem(InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        // Back at the origin, so the trip to x 20 has to cross the wall at x 7.
        g.player.connection.teleport(.5, 64, .5, 0, 0);
        // The wall runs from y 64 to 70 and from z -8 to 8 (7 blocks tall, 17 wide), so it blocks
        // the direct line to the waypoint.
        for (int y = 64; y < 71; y++)
            for (int z = -8; z <= 8; z++) g.level.setBlockAndUpdate(new BlockPos(7, y, z), Blocks.STONE.defaultBlockState());
        // The broom goes into slot 1 only after the waypoint is recorded; with no broom the same
        // depart action only shows "You need a broom."
        if (broom) g.player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
        // Arguments are action 0, the maid's entity id, the journal's book id, the first
        // waypoint's id, an empty name and 100, the same last value every action in these tests
        // sends.
        Network.CHANNEL.sendToServer(new Network.Action(0, g.maid.getId(), Waypoints.bookId(book), Waypoints.read(book).get(0).id(), "", 100));
        // getVehicle is read on every check, so the player must be mounted; Game.tickUntil throws
        // if the broom is not above y 66 within 2000 ticks.
        if (broom) g.tickUntil(() -> g.player.getVehicle().getY() > 66, 2000);
        return g;
    }

    @Test
    void fliesPastWallByRouteSearchAndReturnsBroom() {
        try (var g = depart(false)) {
            assertTrue(g.player.messages.contains("actionbar: You need a broom."));
            assertFalse(Flights.isFlying(g.player));
        }
        try (var g = depart(true)) {
            // Departing takes the broom out of slot 1; after landing it is checked to be back
            // there.
            assertTrue(g.player.getInventory().items.get(1).isEmpty());
            assertSame(g.player.getVehicle(), g.maid.getVehicle());
            g.tickUntil(() -> !Flights.isFlying(g.player), 3000);
            assertTrue(g.player.messages.containsAll(java.util.List.of("actionbar: Planning a route...", "actionbar: You have arrived.")));
            // Worked number: the waypoint block centre 20.5 minus the .35 the player sits behind
            // the broom gives 20.15.
            assertEquals(20.15, g.player.getX(), 1e-6);
            assertEquals(64, g.maid.getY(), 1e-6);
            assertTrue(g.player.hasEffect(MobEffects.SLOW_FALLING));
            assertTrue(g.player.getInventory().items.get(1).is(InitItems.BROOM.get()));
            // No broom entity is left within 50 blocks, because on arrival it went back into the
            // inventory.
            assertTrue(g.level.getEntitiesOfClass(EntityBroom.class, g.player.getBoundingBox().inflate(50), b -> true).isEmpty());
        }
    }

    @Test
    void cancelInMidAirLandsSafely() {
        try (var g = depart(true)) {
            // This cancel action carries maid -1 and zero ids, and it still takes effect, as the
            // messages that follow show.
            Network.CHANNEL.sendToServer(new Network.Action(3, -1, new UUID(0, 0), new UUID(0, 0), "", 100));
            assertTrue(g.player.messages.contains("actionbar: Searching for a safe landing."));
            g.tickUntil(() -> !Flights.isFlying(g.player), 2000);
            assertTrue(g.player.messages.contains("actionbar: Landed safely."));
            // Adding .35 to the player's x gives the broom's position, and SafeLanding.safe must
            // accept it.
            assertTrue(SafeLanding.safe(g.level, g.player.position().add(.35, 0, 0)));
        }
    }

    @Test
    void manualBroomSpeedIsScaledAndYieldsToAirwayFlight() {
        try (var g = new Game()) {
            var mc = Minecraft.getInstance();
            var broom = new EntityBroom(g.level);
            broom.setOwnerUUID(g.player.getUUID());
            broom.setPos(.5, 64, .5);
            g.level.addFreshEntity(broom);
            g.player.startRiding(broom, true);
            g.tick(1);
            // The speed setting is read from the client player's persistent data; yaw -90 with
            // forward input 1 heads east, along +x.
            mc.player.getPersistentData().putInt("MaidAirwaysSpeed", 50);
            mc.player.setYRot(-90);
            mc.player.zza = 1;
            g.tick(1);
            // At setting 50 one tick moves the broom from x .5 to .55, a step of .05.
            assertEquals(.55, broom.getX(), 1e-6);
            Flights.start(g.player, g.maid.getId(), new Waypoints.Point(UUID.randomUUID(), "", "minecraft:overworld", new BlockPos(20, 64, 0)), 100);
            mc.player.setXRot(-90);
            // After the flight starts, two ticks move x from .55 to 2.05, which is .75 a tick; the
            // straight-up pitch does not lift the broom, so y stays 64.
            g.tick(2);
            assertEquals(2.05, broom.getX(), 1e-6);
            assertEquals(64, broom.getY(), 1e-6);
        }
    }

    @Test
    void logoutStopAndJoiningEndFlightsWithoutLandingOrCollecting() {
        // Both passes depart with a broom, then end the flight once by logging out and once by
        // stopping the server.
        for (boolean logout : new boolean[] {true, false}) {
            try (var g = depart(true)) {
                var broom = g.player.getVehicle();
                if (logout) g.server.logout(g.player); else g.server.stop();
                assertFalse(Flights.isFlying(g.player) || Flights.active(broom) || g.maid.isPassenger());
                // The flight ends where it is: the broom stays alive, the maid is still above y 65
                // and slot 1 stays empty.
                assertTrue(broom.isAlive() && g.maid.getY() > 65);
                assertTrue(g.player.getInventory().items.get(1).isEmpty());
            }
        }
        try (var g = new Game()) {
            var broom = new EntityBroom(g.level);
            // A broom that enters the level with the ACTIVE flag loses it on joining, so the flag
            // alone never counts as a flight.
            broom.getPersistentData().putBoolean(Flights.ACTIVE, true);
            g.level.addFreshEntity(broom);
            assertFalse(broom.getPersistentData().contains(Flights.ACTIVE));
        }
    }

    @Test
    void remoteDepartKeepsCreativeBroomAndGridPathAvoidsBlocks() {
        try (var g = new Game()) {
            g.player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
            g.player.getAbilities().instabuild = true;
            assertTrue(RemoteTravel.depart(g.player, "minecraft:overworld", new BlockPos(20, 64, 0), 100));
            assertSame(g.player.getVehicle(), g.maid.getVehicle());
            // With instabuild on, the broom stack stays at a count of 1 after departing.
            assertEquals(1, g.player.getInventory().items.get(1).getCount());
        }
        // Cells at x 1 are passable only at z 2, so the path has to cross x 1 there; the result
        // has seven cells, and the start cell (3, 0, 0) is the last in the list.
        var path = GridPath.find(new Cell(3, 0, 0), c -> c.x() != 1 || c.z() == 2, 4, 1000);
        assertEquals(7, path.size());
        assertEquals(new Cell(3, 0, 0), path.get(6));
        assertTrue(path.stream().allMatch(c -> c.x() != 1 || c.z() == 2));
    }

    @Test
    void cancelOnGroundLandsInPlaceAndCollectionRespectsSettingAndRoom() {
        var point = new Waypoints.Point(UUID.randomUUID(), "", "minecraft:overworld", new BlockPos(12, 64, 0));
        // Run 0 cancels on the ground right after the start; run 1 turns off auto-collect; run 2
        // fills every main slot before landing.
        for (int run = 0; run < 3; run++) {
            try (var g = new Game()) {
                g.player.getInventory().items.set(0, new ItemStack(InitItems.BROOM.get()));
                if (run == 1) g.player.getPersistentData().putBoolean("MaidAirwaysAutoCollect", false);
                Flights.start(g.player, g.maid.getId(), point, 100);
                var broom = g.player.getVehicle();
                // All 36 main slots hold journals, which overwrites the broom in slot 0 and leaves
                // no room to collect it.
                if (run == 2) for (int i = 0; i < 36; i++) g.player.getInventory().items.set(i, new ItemStack(MaidAirways.JOURNAL.get()));
                if (run == 0) Flights.cancel(g.player); else g.tickUntil(() -> !Flights.isFlying(g.player), 2000);
                // Run 0 stands .35 behind the broom wherever it stopped; runs 1 and 2 reach 12.5 -
                // .35 = 12.15.
                assertEquals(run == 0 ? broom.getX() - .35 : 12.15, g.player.getX(), 1e-6);
                // Only run 0 gets the broom back in slot 0 and removes the entity; in runs 1 and 2
                // the broom stays in the world.
                assertEquals(run == 0, g.player.getInventory().items.get(0).is(InitItems.BROOM.get()));
                assertEquals(run != 0, broom.isAlive());
                if (run == 2) assertTrue(g.player.messages.contains("actionbar: Your inventory is full, so the broom stays here."));
            }
        }
    }
}
