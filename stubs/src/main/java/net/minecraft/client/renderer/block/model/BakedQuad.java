// Stand-in for Minecraft's BakedQuad: four vertices (x, y, z, u, v as float bits) on one sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public record BakedQuad(int[] getVertices, int getTintIndex, Direction getDirection, TextureAtlasSprite getSprite, boolean isShade) { }
