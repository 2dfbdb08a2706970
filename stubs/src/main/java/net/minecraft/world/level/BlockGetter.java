// Stand-in for Minecraft's BlockGetter: block reads and the game's block-by-block ray walk.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Only block reads and the ray walk; unlike the game's walk, this one does not first stretch the
 * segment a tiny amount past both ends.
 */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);

    /** Visits every block the segment crosses, in order, until the visitor returns non-null. */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        double[] start = {from.x, from.y, from.z}, delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = {(int) Math.floor(start[0]), (int) Math.floor(start[1]), (int) Math.floor(start[2])};
        int[] step = new int[3];
        double[] next = new double[3], each = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = (int) Math.signum(delta[a]);
            each[a] = step[a] == 0 ? Double.MAX_VALUE : step[a] / delta[a];
            next[a] = step[a] == 0 ? Double.MAX_VALUE
                    : each[a] * (step[a] > 0 ? 1 - (start[a] - Math.floor(start[a])) : start[a] - Math.floor(start[a]));
        }
        T result = visitor.apply(context, new BlockPos(cell[0], cell[1], cell[2]));
        while (result == null) {
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1) return onMiss.apply(context);
            cell[a] += step[a];
            next[a] += each[a];
            result = visitor.apply(context, new BlockPos(cell[0], cell[1], cell[2]));
        }
        return result;
    }
}
