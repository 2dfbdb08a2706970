// Stand-in for Minecraft's ClipContext: which block and fluid shapes a ray stops at.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game, OUTLINE gives collision shapes and fluids under ANY count as full blocks.
 */
public class ClipContext {
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.block = block; this.fluid = fluid; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return state.getCollisionShape(level, pos); }
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        return fluid == Fluid.ANY && !state.isEmpty() ? Shapes.block() : Shapes.empty();
    }

    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }
}
