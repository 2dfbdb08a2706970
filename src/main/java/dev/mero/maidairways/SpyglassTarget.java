/*
 * Casts a ray up to 1024 blocks from the player's eye along the given direction, stopping at the
 * first collider block or any fluid. It then sorts the result into a Target that holds the block
 * hit, the position above it, and an error message key. A Target is valid only when the error is
 * null.
 */
package dev.mero.maidairways;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SpyglassTarget {
    public record Target(BlockPos hit, BlockPos landing, String error) {
        public boolean valid() { return error == null; }
    }

    public static Target trace(Player player, Vec3 direction) {
        Level level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(direction.normalize().scale(1024.0));
        // An array, so the traversal lambda can set the flag.
        boolean[] unloaded = {false};
        ClipContext context = new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.ANY, player);
        // Traverses blocks manually so that a ray reaching an unloaded chunk stops there instead
        // of reading that chunk.
        BlockHitResult hit = BlockGetter.traverseBlocks(eye, end, context, (ctx, pos) -> {
            if (!level.hasChunkAt(pos)) {
                unloaded[0] = true;
                // Returning a non-null result ends the traversal; the flag, not this miss result,
                // makes the caller report "spyglass_unloaded".
                return BlockHitResult.miss(eye, Direction.UP, pos);
            }
            BlockHitResult block = ctx.getBlockShape(level.getBlockState(pos), level, pos).clip(eye, end, pos);
            BlockHitResult fluid = ctx.getFluidShape(level.getFluidState(pos), level, pos).clip(eye, end, pos);
            // Takes whichever of the fluid hit and the block hit is closer to the eye, so water
            // over ground counts as the hit and is later rejected as a hazard.
            return fluid != null && (block == null || fluid.getLocation().distanceToSqr(eye)
                    < block.getLocation().distanceToSqr(eye)) ? fluid : block;
        }, ctx -> BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end)));
        if (unloaded[0]) return new Target(null, null, "spyglass_unloaded");
        if (hit.getType() != HitResult.Type.BLOCK) return new Target(null, null, "spyglass_miss");
        BlockPos block = hit.getBlockPos().immutable(), landing = block.above();
        // Hazard is checked before the hit face, so hitting the side of a hazard still reports
        // "spyglass_hazard".
        if (SafeLanding.hazard(level, block)) return new Target(block, landing, "spyglass_hazard");
        if (hit.getDirection() != Direction.UP) return new Target(block, landing, "spyglass_top");
        // The landing block must pass SafeLanding.safe when checked from its bottom centre.
        if (!SafeLanding.safe(level, Vec3.atBottomCenterOf(landing))) return new Target(block, landing, "spyglass_space");
        return new Target(block, landing, null);
    }
}
