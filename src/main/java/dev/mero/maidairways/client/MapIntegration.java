/*
 * Adds one travel entry to the map's right-click menu for the clicked position. The entry's label
 * and enabled state depend on whether the height is known and whether the position is in the
 * player's current dimension. Choosing an enabled entry asks the server for a map trip to that
 * spot.
 */
package dev.mero.maidairways.client;

import dev.mero.maidairways.Network;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public final class MapIntegration {
    public static void append(IRightClickableElement target, ArrayList<RightClickOption> options, int x, int y, int z, ResourceKey<Level> dimension) {
        var mc = Minecraft.getInstance();
        // A height of Short.MAX_VALUE marks a map position whose Y is not known
        boolean known = y != Short.MAX_VALUE && dimension != null;
        boolean same = known && mc.level != null && dimension.equals(mc.level.dimension());
        // The option's index is the list size before adding, which is its position in the menu.
        options.add(new RightClickOption(!known ? "gui.maid_airways.map_unknown" : !same
                ? "gui.maid_airways.other_dimension" : "gui.maid_airways.map_depart", options.size(), target) {
            @Override
            public void onAction(Screen screen) {
                // Repeats the enabled check, so an entry that is not active sends nothing.
                if (!same) return;
                // Sends the dimension id, the block one above the clicked height and the current
                // speed setting.
                Network.CHANNEL.sendToServer(new Network.MapTravel(
                        dimension.location().toString(), new BlockPos(x, y + 1, z), ClientHooks.SPEED.get()));
            }
        }.setActive(same));
    }
}
