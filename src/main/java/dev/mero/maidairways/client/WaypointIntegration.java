/*
 * Adds a Depart button to the waypoint list screen that asks the server for travel to the single
 * selected waypoint in the displayed dimension. On each screen init it narrows the Done button to
 * the left half and places the new button on the right; before every render it re-evaluates
 * whether the button may be used. A click sends the dimension id, the waypoint's block position
 * and the current speed setting.
 */
package dev.mero.maidairways.client;

import dev.mero.maidairways.Network;
import dev.mero.maidairways.mixin.WaypointListAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Adds a departure button to Xaero's waypoint list screen. */
public final class WaypointIntegration {
    /**
     * Button from the latest init; it is replaced each time the screen is initialised, for example
     * on resize.
     */
    private static Button flight;

    public static void register() {
        NeoForge.EVENT_BUS.addListener(WaypointIntegration::init);
        NeoForge.EVENT_BUS.addListener(WaypointIntegration::render);
    }

    /**
     * Usable only when a level is loaded, the screen shows the player's current dimension, and
     * exactly one waypoint with a Y coordinate is selected; none or several selected disables it.
     */
    private static boolean valid(WaypointListAccess list) {
        Minecraft mc = Minecraft.getInstance();
        var world = list.airways$world();
        if (mc.level == null || world == null || !mc.level.dimension().equals(world.getDimId())) {
            return false;
        }
        var selected = list.airways$selected();
        return selected.size() == 1 && selected.get(0).isYIncluded();
    }

    private static void init(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof WaypointListAccess list)) {
            return;
        }
        Screen screen = event.getScreen();
        for (var child : screen.children()) {
            // Done is found by its translated label, then moved to span width/2-104 to width/2-4,
            // leaving an 8-pixel gap at the centre before the new button at width/2+4.
            if (child instanceof Button button && button.getMessage().getString()
                    .equals(Component.translatable("gui.done").getString())) {
                button.setX(screen.width / 2 - 104);
                button.setWidth(100);
            }
        }
        flight = Button.builder(Component.translatable("gui.maid_airways.waypoint_depart"), button -> {
            // Checks again on click, since the selection may have changed after the last render.
            if (!valid(list)) {
                return;
            }
            var waypoint = list.airways$selected().get(0);
            Network.CHANNEL.sendToServer(new Network.MapTravel(list.airways$world().getDimId().location().toString(),
                    new BlockPos(waypoint.getX(), waypoint.getY(), waypoint.getZ()), ClientHooks.SPEED.get()));
        }).bounds(screen.width / 2 + 4, screen.height - 28, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.maid_airways.waypoint_hint"))).build();
        flight.active = valid(list);
        event.addListener(flight);
    }

    private static void render(ScreenEvent.Render.Pre event) {
        if (event.getScreen() instanceof WaypointListAccess list && flight != null) {
            flight.active = valid(list);
        }
    }
}
