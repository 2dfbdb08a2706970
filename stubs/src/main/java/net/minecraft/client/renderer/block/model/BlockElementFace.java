// Stand-in for Minecraft's BlockElementFace: a face's cull side, tint, texture key and UV.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BlockElementFace(Direction cullForDirection, int tintIndex, String texture, BlockFaceUV uv) { }
