// Stand-in for Xaero's world map MapProcessor.
package xaero.map;

import xaero.map.world.MapWorld;

public class MapProcessor {
    private final MapWorld world;

    public MapProcessor(MapWorld world) { this.world = world; }
    public MapWorld getMapWorld() { return world; }
}
