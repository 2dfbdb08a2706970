// Stand-in for Minecraft's AABB: an axis-aligned box with the game's clip and containment maths.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
    public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }
    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }
    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }
    public boolean contains(Vec3 v) {
        return v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ;
    }
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        BlockHitResult hit = clip(this, from, to, BlockPos.ZERO);
        return hit == null ? Optional.empty() : Optional.of(hit.getLocation());
    }

    /** Where the segment enters the box, with the face it crosses; null when it misses or starts inside. */
    public static BlockHitResult clip(AABB box, Vec3 from, Vec3 to, BlockPos pos) {
        // Unlike Minecraft's clip, which takes several boxes and moves each one by pos before
        // testing, this stub tests a single box exactly where it lies and only copies pos into the
        // result, so callers must place the box first, as VoxelShape.clip does.
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        double[] start = {from.x, from.y, from.z}, delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double best = Double.MAX_VALUE;
        int face = -1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1e-7) continue;
            double plane = delta[axis] > 0 ? lo[axis] : hi[axis];
            double t = (plane - start[axis]) / delta[axis];
            if (t < 0 || t > 1 || t >= best) continue;
            boolean inside = true;
            for (int other = 0; other < 3; other++) {
                if (other == axis) continue;
                double v = start[other] + delta[other] * t;
                inside &= v >= lo[other] - 1e-7 && v <= hi[other] + 1e-7;
            }
            if (inside) { best = t; face = axis * 2 + (delta[axis] > 0 ? 0 : 1); }
        }
        if (face < 0) return null;
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        return new BlockHitResult(new Vec3(start[0] + delta[0] * best, start[1] + delta[1] * best, start[2] + delta[2] * best),
                faces[face], pos, false);
    }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
