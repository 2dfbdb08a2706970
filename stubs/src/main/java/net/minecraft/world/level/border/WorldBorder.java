// Stand-in for Minecraft's WorldBorder: a square centred on the origin.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double size = 59999968;

    public void setSize(double size) { this.size = size; }
    /**
     * Needs the whole block inside; Minecraft accepts any overlap.
     */
    public boolean isWithinBounds(BlockPos p) {
        return p.getX() >= -size / 2 && p.getX() + 1 <= size / 2 && p.getZ() >= -size / 2 && p.getZ() + 1 <= size / 2;
    }
    public boolean isWithinBounds(AABB box) {
        return box.maxX > -size / 2 && box.minX < size / 2 && box.maxZ > -size / 2 && box.minZ < size / 2;
    }
}
