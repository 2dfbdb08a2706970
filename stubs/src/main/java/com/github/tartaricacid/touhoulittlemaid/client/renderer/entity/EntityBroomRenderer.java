// Stand-in for the maid library's broom renderer: poses the broom model from the broom and records it.
package com.github.tartaricacid.touhoulittlemaid.client.renderer.entity;

import com.github.tartaricacid.touhoulittlemaid.client.model.BroomModel;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class EntityBroomRenderer extends EntityRenderer<EntityBroom> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "textures/entity/broom.png");
    private final BroomModel model = new BroomModel();

    public BroomModel getModel() { return model; }

    @Override
    public void render(EntityBroom broom, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The broom banks into turns and tilts with its climb.
        float turn = Mth.wrapDegrees(broom.getYRot() - broom.yRotO);
        float pitch = (float) -broom.getDeltaMovement().y * 60F;
        model.setupAnim(broom, 0, 0, broom.level().getGameTime() + partialTick, turn, pitch);
        model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), light, OverlayTexture.NO_OVERLAY);
    }
}
