// Stand-in for Minecraft's ModelPart: a posed part; rendering records its pivot and its facing (+Z) tip.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;

    public ModelPart(float x, float y, float z) { setPos(x, y, z); }
    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public PartPose storePose() { return PartPose.offsetAndRotation(x, y, z, xRot, yRot, zRot); }
    public void loadPose(PartPose p) { x = p.x(); y = p.y(); z = p.z(); xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot(); }
    public void copyFrom(ModelPart o) { x = o.x; y = o.y; z = o.z; xRot = o.xRot; yRot = o.yRot; zRot = o.zRot; }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (visible) record(pose, consumer, x, y, z, xRot, yRot, zRot);
    }

    /** Records a part posed at (x, y, z) in sixteenths with rotations in radians: its pivot and its facing tip. */
    public static void record(PoseStack pose, VertexConsumer consumer, float x, float y, float z, float xRot, float yRot, float zRot) {
        pose.pushPose();
        pose.translate(x / 16F, y / 16F, z / 16F);
        pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        consumer.addVertex(pose.last().pose(), 0, 0, 0);
        consumer.addVertex(pose.last().pose(), 0, 0, 1);
        pose.popPose();
    }
}
