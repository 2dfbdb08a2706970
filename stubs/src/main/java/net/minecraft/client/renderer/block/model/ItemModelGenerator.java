// Stand-in for Minecraft's ItemModelGenerator: a flat item is a front and back face plus a side
// face along each edge of every opaque pixel that borders a clear one (or the image's edge).
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class ItemModelGenerator {
    public List<BlockElement> processFrames(int tintIndex, String texture, SpriteContents sprite) {
        List<BlockElement> elements = new ArrayList<>();
        Map<Direction, BlockElementFace> flat = new EnumMap<>(Direction.class);
        flat.put(Direction.SOUTH, new BlockElementFace(null, tintIndex, texture, new BlockFaceUV(new float[] {0, 0, 16, 16}, 0)));
        flat.put(Direction.NORTH, new BlockElementFace(null, tintIndex, texture, new BlockFaceUV(new float[] {16, 0, 0, 16}, 0)));
        elements.add(new BlockElement(new Vector3f(0, 0, 7.5F), new Vector3f(16, 16, 8.5F), flat));
        int w = sprite.width(), h = sprite.height();
        float sx = 16F / w, sy = 16F / h;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                if (sprite.isTransparent(0, x, y)) continue;
                // Makes one element per exposed pixel edge; the game merges runs of neighbouring
                // edges into longer faces and checks every animation frame, not only frame 0.
                for (Direction side : new Direction[] {Direction.UP, Direction.DOWN, Direction.WEST, Direction.EAST}) {
                    int nx = x + side.getStepX(), ny = y - side.getStepY();
                    if (nx >= 0 && ny >= 0 && nx < w && ny < h && !sprite.isTransparent(0, nx, ny)) continue;
                    float[] uv = {x * sx, y * sy, (x + 1) * sx, (y + 1) * sy};
                    Map<Direction, BlockElementFace> faces = new EnumMap<>(Direction.class);
                    faces.put(side, new BlockElementFace(null, tintIndex, texture, new BlockFaceUV(uv, 0)));
                    elements.add(new BlockElement(new Vector3f(x * sx, 16 - (y + 1) * sy, 7.5F), new Vector3f((x + 1) * sx, 16 - y * sy, 8.5F), faces));
                }
            }
        return elements;
    }
}
