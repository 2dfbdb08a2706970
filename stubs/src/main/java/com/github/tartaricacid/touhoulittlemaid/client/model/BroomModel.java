// Stand-in for the maid library's BroomModel: one root part turned by the broom's yaw and pitch.
package com.github.tartaricacid.touhoulittlemaid.client.model;

import com.github.tartaricacid.simplebedrockmodel.client.bedrock.model.BedrockPart;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class BroomModel {
    private final BedrockPart all = new BedrockPart();

    public BedrockPart getAll() { return all; }

    public void setupAnim(EntityBroom broom, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        all.yRot = netHeadYaw * (float) Math.PI / 180F;
        all.xRot = headPitch * (float) Math.PI / 180F;
    }

    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay) { all.render(pose, consumer, light, overlay); }
}
