// Stand-in for the maid library's BedrockPart: a posed model part that records its pivot when rendered.
package com.github.tartaricacid.simplebedrockmodel.client.bedrock.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public class BedrockPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (visible) ModelPart.record(pose, consumer, x, y, z, xRot, yRot, zRot);
    }
}
