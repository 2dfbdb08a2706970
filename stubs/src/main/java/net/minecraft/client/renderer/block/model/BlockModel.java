// Stand-in for Minecraft's BlockModel: bakes one element face into a quad through the model transform.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class BlockModel {
    /** Corners of each face, counter-clockwise seen from outside, as (x, y, z) picks of from (0) or to (1). */
    private static final int[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};

    public static BakedQuad bakeFace(BlockElement element, BlockElementFace face, TextureAtlasSprite sprite, Direction direction, ModelState state) {
        // Each vertex packs 5 ints here (position, U, V); the game's quads pack 8, including
        // colour, light and normal.
        int[] corners = CORNERS[direction.ordinal()], data = new int[20];
        float[] uv = face.uv().uvs;
        float[][] uvCorners = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        for (int i = 0; i < 4; i++) {
            Vector3f p = new Vector3f(corners[i * 3] == 0 ? element.from.x : element.to.x, corners[i * 3 + 1] == 0 ? element.from.y : element.to.y,
                    corners[i * 3 + 2] == 0 ? element.from.z : element.to.z).div(16);
            // Rotates about the origin, where the game's baker rotates about the block centre; the
            // face's UV rotation is ignored.
            state.getRotation().getMatrix().transformPosition(p);
            data[i * 5] = Float.floatToRawIntBits(p.x);
            data[i * 5 + 1] = Float.floatToRawIntBits(p.y);
            data[i * 5 + 2] = Float.floatToRawIntBits(p.z);
            data[i * 5 + 3] = Float.floatToRawIntBits(sprite.getU(uvCorners[i][0] / 16));
            data[i * 5 + 4] = Float.floatToRawIntBits(sprite.getV(uvCorners[i][1] / 16));
        }
        return new BakedQuad(data, face.tintIndex(), direction, sprite, true);
    }
}
