// Stand-in for Xaero's world map WaypointReader: builds a waypoint's right-click menu.
package xaero.map.mods.gui;

import java.util.ArrayList;

import net.minecraft.client.gui.screens.Screen;
import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class WaypointReader {
    public ArrayList<RightClickOption> getRightClickOptions(Waypoint waypoint, IRightClickableElement target) {
        ArrayList<RightClickOption> options = new ArrayList<>();
        options.add(new RightClickOption(waypoint.getName(), 0, target) {
            @Override public void onAction(Screen screen) { }
        }.setActive(false));
        return options;
    }
}
