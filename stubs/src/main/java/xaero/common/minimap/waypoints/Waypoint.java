// Stand-in for Xaero's minimap Waypoint.
package xaero.common.minimap.waypoints;

public class Waypoint {
    private final int x, y, z;
    private final boolean yIncluded;

    public Waypoint(int x, int y, int z, boolean yIncluded) { this.x = x; this.y = y; this.z = z; this.yIncluded = yIncluded; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public boolean isYIncluded() { return yIncluded; }
}
