// Stand-in for Xaero's world map screen.
package xaero.map.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import xaero.map.MapProcessor;
import xaero.map.world.MapWorld;

public class GuiMap extends Screen implements IRightClickableElement {
    private final MapProcessor processor;

    public GuiMap(ResourceKey<Level> dimension) {
        super(Component.literal("World Map"));
        processor = new MapProcessor(new MapWorld(dimension));
    }
    public MapProcessor getMapProcessor() { return processor; }
}
