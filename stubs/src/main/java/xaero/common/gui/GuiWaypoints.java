// Stand-in for Xaero's minimap waypoint list screen: a world's waypoints, a selection and a Done button.
package xaero.common.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.world.MinimapWorld;

public class GuiWaypoints extends Screen {
    private final MinimapWorld displayedWorld;
    private final List<Waypoint> waypoints;
    private final ArrayList<Waypoint> selected = new ArrayList<>();

    public GuiWaypoints(MinimapWorld world, List<Waypoint> waypoints) {
        super(Component.literal("Waypoints"));
        this.displayedWorld = world;
        this.waypoints = waypoints;
    }
    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 - 100, height - 28, 200, 20).build());
    }
    /** Clicking a row toggles its selection. */
    public void toggle(int index) {
        Waypoint w = waypoints.get(index);
        if (!selected.remove(w)) selected.add(w);
    }
    private ArrayList<Waypoint> getSelectedWaypointsList() { return selected; }
}
