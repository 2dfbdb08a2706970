// Stand-in for Minecraft's BlockTags: the fire tag.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> FIRE = new TagKey<>("minecraft:fire", Set.of(Blocks.FIRE, Blocks.SOUL_FIRE));
}
