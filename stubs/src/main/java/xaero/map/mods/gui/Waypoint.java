// Stand-in for Xaero's world map Waypoint: a marker with render coordinates and an optional Y.
package xaero.map.mods.gui;

public class Waypoint {
    private final double renderX, renderZ;
    private final int y;
    private final boolean yIncluded;
    private final String name;

    public Waypoint(String name, double renderX, int y, double renderZ, boolean yIncluded) {
        this.name = name; this.renderX = renderX; this.y = y; this.renderZ = renderZ; this.yIncluded = yIncluded;
    }
    public String getName() { return name; }
    public double getRenderX() { return renderX; }
    public double getRenderZ() { return renderZ; }
    public int getY() { return y; }
    public boolean isyIncluded() { return yIncluded; }
}
