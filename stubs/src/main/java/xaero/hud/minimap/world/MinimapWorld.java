// Stand-in for Xaero's minimap MinimapWorld: the waypoint world of one dimension.
package xaero.hud.minimap.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MinimapWorld {
    private final ResourceKey<Level> dimension;

    public MinimapWorld(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public ResourceKey<Level> getDimId() { return dimension; }
}
