// Stand-in for the maid library's BedrockPart: a posed model part that records its pivot when rendered.
package com.github.tartaricacid.simplebedrockmodel.client.bedrock.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public class BedrockPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (!visible) return;
        pose.pushPose();
        pose.translate(x / 16F, y / 16F, z / 16F);
        pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        consumer.addVertex(pose.last().pose(), 0, 0, 0);
        consumer.addVertex(pose.last().pose(), 0, 0, 1);
        pose.popPose();
    }
}
