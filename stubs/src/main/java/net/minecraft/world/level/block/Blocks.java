// Stand-in for Minecraft's Blocks: air, a solid block, water, and the hazards the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

/**
 * Shapes are only full cubes or empty, unlike the game's smaller cactus, campfire and pointed
 * dripstone shapes.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", false, FluidState.EMPTY);
    public static final Block STONE = new Block("stone", true, FluidState.EMPTY);
    public static final Block WATER = new Block("water", false, FluidState.WATER);
    public static final Block FIRE = new Block("fire", false, FluidState.EMPTY);
    public static final Block SOUL_FIRE = new Block("soul_fire", false, FluidState.EMPTY);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, FluidState.EMPTY);
    public static final Block CACTUS = new Block("cactus", true, FluidState.EMPTY);
    public static final Block CAMPFIRE = new Block("campfire", false, FluidState.EMPTY);
    public static final Block SOUL_CAMPFIRE = new Block("soul_campfire", false, FluidState.EMPTY);
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush", false, FluidState.EMPTY);
    public static final Block WITHER_ROSE = new Block("wither_rose", false, FluidState.EMPTY);
    public static final Block POWDER_SNOW = new Block("powder_snow", false, FluidState.EMPTY);
    public static final Block COBWEB = new Block("cobweb", false, FluidState.EMPTY);
    public static final Block POINTED_DRIPSTONE = new Block("pointed_dripstone", false, FluidState.EMPTY);
}
