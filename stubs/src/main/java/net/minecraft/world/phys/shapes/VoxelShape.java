// Stand-in for Minecraft's VoxelShape: an empty shape or one box in block-local coordinates.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }
    public boolean isEmpty() { return box == null; }
    public AABB bounds() { return box; }
    public VoxelShape move(double x, double y, double z) { return box == null ? this : new VoxelShape(box.move(x, y, z)); }
    /** The entry point and face of the segment into this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        return box == null ? null : AABB.clip(box.move(pos.getX(), pos.getY(), pos.getZ()), from, to, pos);
    }
}
