// Stand-in for Minecraft's BlockElement: a box (0..16 units) with its faces.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class BlockElement {
    public final Vector3f from, to;
    public final Map<Direction, BlockElementFace> faces;

    public BlockElement(Vector3f from, Vector3f to, Map<Direction, BlockElementFace> faces) { this.from = from; this.to = to; this.faces = faces; }
}
