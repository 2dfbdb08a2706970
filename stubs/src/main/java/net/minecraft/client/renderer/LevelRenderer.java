// Stand-in for Minecraft's LevelRenderer: the outline box drawn as 12 coloured line segments.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public final class LevelRenderer {
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        double[][] c = {{box.minX, box.maxX}, {box.minY, box.maxY}, {box.minZ, box.maxZ}};
        for (int axis = 0; axis < 3; axis++)
            for (int i = 0; i < 4; i++) {
                for (int end = 0; end < 2; end++) {
                    int[] pick = new int[3];
                    pick[axis] = end;
                    pick[(axis + 1) % 3] = i & 1;
                    pick[(axis + 2) % 3] = i >> 1;
                    // Only a colour is set on each vertex; the game's version also sets a normal
                    // on each line vertex.
                    consumer.addVertex(pose.last().pose(), (float) c[0][pick[0]], (float) c[1][pick[1]], (float) c[2][pick[2]])
                            .setColor(r, g, b, a);
                }
            }
    }
}
