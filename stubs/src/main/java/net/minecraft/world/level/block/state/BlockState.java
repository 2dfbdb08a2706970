// Stand-in for Minecraft's BlockState: a block's one state, with its collision and sturdy faces.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final boolean solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean solid, FluidState fluid) { this.block = block; this.solid = solid; this.fluid = fluid; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean isAir() { return block == Blocks.AIR; }
    public FluidState getFluidState() { return fluid; }
    /**
     * Any face of a block built solid is sturdy, cactus included, whose faces the game does not
     * count as sturdy.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return solid; }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return solid ? Shapes.block() : Shapes.empty(); }
    @Override public String toString() { return block.toString(); }
}
