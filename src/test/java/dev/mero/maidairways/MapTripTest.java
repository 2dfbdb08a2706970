/*
 * Tests the mod's hooks into the world map and minimap: the extra right-click option on a map
 * waypoint, the trip screen it opens, the offer's expiry, the Fly there button in the waypoint
 * list, and how MapTrips.landing picks a landing spot. option builds a map screen for a dimension
 * and returns the second right-click entry; widget and click find a button by label on the current
 * screen and press it.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.client.MapTripScreen;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import xaero.common.gui.GuiWaypoints;
import xaero.hud.minimap.world.MinimapWorld;
import xaero.map.gui.GuiMap;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.map.mods.gui.Waypoint;
import xaero.map.mods.gui.WaypointReader;

class MapTripTest {
    final Minecraft mc = Minecraft.getInstance();

    /** The mod's entry in the right-click menu of a world-map waypoint at (20, 67, 0), the map showing the given dimension. */
    RightClickOption option(ResourceKey<Level> dimension) {
        var map = new GuiMap(dimension);
        mc.setScreen(map);
        // The waypoint at (20.5, 67, .5) is block (20, 67, 0), the requested spot shown on the
        // trip screen.
        var options = new WaypointReader().getRightClickOptions(new Waypoint("Hill", 20.5, 67, .5, true), map);
        assertEquals(2, options.size());
        return options.get(1);
    }

    AbstractWidget widget(String label) {
        return (AbstractWidget) mc.screen.children().stream()
                .filter(w -> ((AbstractWidget) w).getMessage().getString().equals(label)).findFirst().get();
    }

    void click(AbstractWidget w) {
        mc.screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    @Test
    void worldMapOptionOffersTripAndConfirmFliesWithMaid() {
        try (var g = new Game()) {
            g.player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
            var other = option(Level.NETHER);
            // In a different dimension the option is shown but disabled.
            assertFalse(other.isActive());
            assertEquals("In another dimension", other.getDisplayName());
            option(Level.OVERWORLD).onSelected(mc.screen);
            var gui = new GuiGraphics(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB));
            mc.screen.render(gui, 0, 0, 1F);
            // The requested height 67 is floating, so the landing drops to the floor top at (20,
            // 64, 0).
            assertEquals(List.of("Requested: 20, 67, 0", "Landing: 20, 64, 0"), gui.drawn.subList(1, 3));
            // After 601 ticks the offer has expired, so Fly there only shows the expiry message.
            g.tick(601);
            click(widget("Fly there"));
            assertEquals("actionbar: That trip offer has expired.", g.player.messages.get(0));
            option(Level.OVERWORLD).onSelected(mc.screen);
            click(widget("Fly there"));
            // A fresh offer confirmed in time closes the screen and starts the flight with the
            // maid aboard.
            assertNull(mc.screen);
            assertTrue(Flights.isFlying(g.player) && g.maid.isPassenger());
        }
    }

    @Test
    void waypointListButtonNeedsOneSelectedWaypointThenSendsTrip() {
        try (var g = new Game()) {
            var list = new GuiWaypoints(new MinimapWorld(Level.OVERWORLD),
                    List.of(new xaero.common.minimap.waypoints.Waypoint(20, 64, 0, true)));
            mc.setScreen(list);
            var fly = widget("Fly there");
            assertEquals(100, widget("Done").getWidth());
            // The button stays inactive until one waypoint is selected; after toggle(0) and a
            // render it opens the trip screen.
            assertFalse(fly.active);
            list.toggle(0);
            mc.render(1F);
            click(fly);
            assertInstanceOf(MapTripScreen.class, mc.screen);
        }
    }

    @Test
    void landingKeepsASafePointElseTheNearestCountingHeightDouble() {
        try (var g = new Game()) {
            var safe = new BlockPos(10, 64, 10);
            // A point that is already safe is returned unchanged.
            assertEquals(safe, MapTrips.landing(g.level, safe));
            for (int x = 12; x <= 14; x++)
                for (int z = 9; z <= 11; z++) g.level.setBlockAndUpdate(new BlockPos(x, 66, z), Blocks.STONE.defaultBlockState());
            // From (10, 67, 10) the floor below is three blocks down, while the platform top at
            // (13, 67, 10) is three blocks across at the same height, and the platform is the one
            // expected.
            assertEquals(new BlockPos(13, 67, 10), MapTrips.landing(g.level, new BlockPos(10, 67, 10)));
            // High above the origin, landing returns null.
            assertNull(MapTrips.landing(g.level, new BlockPos(0, 80, 0)));
        }
    }
}
