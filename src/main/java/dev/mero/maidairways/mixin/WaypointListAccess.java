/*
 * Exposes the waypoint list screen's selected waypoints and displayed world to the departure
 * button; @Pseudo lets the target class be absent at build time.
 */
package dev.mero.maidairways.mixin;

import java.util.ArrayList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.world.MinimapWorld;

/** Read Xaero's selected waypoints and displayed world from its waypoint list screen. */
@Pseudo
@Mixin(targets = "xaero.common.gui.GuiWaypoints", remap = false)
public interface WaypointListAccess {
    @Invoker("getSelectedWaypointsList")
    ArrayList<Waypoint> airways$selected();

    @Accessor("displayedWorld")
    MinimapWorld airways$world();
}
