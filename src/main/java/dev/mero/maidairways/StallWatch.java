package dev.mero.maidairways;

/**
 * Reports a stall when the position has not moved more than half a block for 200 ticks.
 */
public final class StallWatch {
    private double x; private double y; private double z;
    private long moved;

    public StallWatch(long now, double x, double y, double z) {
        this.moved = now; this.x = x; this.y = y; this.z = z;
    }

    /**
     * The anchor moves only on a jump of more than 0.5 blocks. Slow drift therefore never resets
     * the 200-tick timer.
     */
    public boolean stalled(long now, double nextX, double nextY, double nextZ) {
        double dx = nextX - x, dy = nextY - y, dz = nextZ - z;
        if (dx * dx + dy * dy + dz * dz > .5 * .5) {
            x = nextX; y = nextY; z = nextZ;
            moved = now;
        }
        return now - moved >= 200;
    }
}
