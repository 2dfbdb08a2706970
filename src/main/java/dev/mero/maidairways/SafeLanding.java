/*
 * Decides whether a block is a hazard and whether a standing position is a safe landing. hazard
 * counts any fluid and a fixed set of damaging or trapping blocks. safe requires a whole-number
 * height, Flights.clear, and every floor block under a wide footprint to be loaded, free of
 * hazards and sturdy on top.
 */
package dev.mero.maidairways;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Rules for whether a block is hazardous and whether a spot is safe to land on.
 */
public final class SafeLanding {
    public static boolean hazard(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !level.getFluidState(pos).isEmpty() || state.is(BlockTags.FIRE)
                || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CACTUS)
                || state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)
                || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.WITHER_ROSE)
                || state.is(Blocks.POWDER_SNOW) || state.is(Blocks.COBWEB)
                || state.is(Blocks.POINTED_DRIPSTONE);
    }

    public static boolean safe(Level level, Vec3 pos) {
        // The y value must be within 0.001 of a whole number, so the position is level with a
        // block's top face.
        if (Math.abs(pos.y - Math.rint(pos.y)) > .001 || !Flights.clear(level, pos)) return false;
        int blockY = (int) Math.round(pos.y) - 1;
        // The footprint reaches 0.85 blocks out from the centre on each axis; at x = 10.5 it
        // covers floor(9.65) = 9 to floor(11.35) = 11, so a 3×3 patch of floor is checked.
        for (int x = (int) Math.floor(pos.x - .85); x <= (int) Math.floor(pos.x + .85); x++)
            for (int z = (int) Math.floor(pos.z - .85); z <= (int) Math.floor(pos.z + .85); z++) {
                BlockPos floor = new BlockPos(x, blockY, z);
                // A floor block in an unloaded chunk makes the spot unsafe.
                if (!level.hasChunkAt(floor) || hazard(level, floor)
                        || !level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return false;
            }
        return true;
    }
}
