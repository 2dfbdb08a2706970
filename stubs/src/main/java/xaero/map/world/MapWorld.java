// Stand-in for Xaero's world map MapWorld: the dimension the map shows.
package xaero.map.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapWorld {
    private ResourceKey<Level> dimension;

    public MapWorld(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public ResourceKey<Level> getCurrentDimensionId() { return dimension; }
}
