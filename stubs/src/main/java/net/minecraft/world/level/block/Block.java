// Stand-in for Minecraft's Block: a named block that is either a full solid cube or has no collision.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final String name;
    private final BlockState state;

    public Block(String name, boolean solid, FluidState fluid) {
        this.name = name;
        this.state = new BlockState(this, solid, fluid);
    }
    public BlockState defaultBlockState() { return state; }
    @Override public String toString() { return "Block{" + name + "}"; }
}
