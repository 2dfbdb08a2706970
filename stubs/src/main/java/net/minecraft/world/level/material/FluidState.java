// Stand-in for Minecraft's FluidState: no fluid, or water.
package net.minecraft.world.level.material;

public record FluidState(String fluid) {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");

    public boolean isEmpty() { return this == EMPTY; }
}
