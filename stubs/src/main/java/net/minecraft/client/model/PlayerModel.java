// Stand-in for Minecraft's PlayerModel: head, body, arms and their overlay layers, posed each frame.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    /**
     * This model lacks the game's legs, pants, ears and cloak.
     */
    public final ModelPart head = new ModelPart(0, 0, 0), hat = new ModelPart(0, 0, 0);
    public final ModelPart body = new ModelPart(0, 0, 0), jacket = new ModelPart(0, 0, 0);
    public final ModelPart rightArm = new ModelPart(-5, 2, 0), rightSleeve = new ModelPart(-5, 2, 0);
    public final ModelPart leftArm = new ModelPart(5, 2, 0), leftSleeve = new ModelPart(5, 2, 0);

    /** Sets rotations as the humanoid model does; offsets are left as they are. */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // ageInTicks is unused, so the arms lack the game's idle bob, and crouching, swimming and
        // attack swings go unposed.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        rightArm.xRot = Mth.cos(limbSwing * .6662F + (float) Math.PI) * limbSwingAmount;
        leftArm.xRot = Mth.cos(limbSwing * .6662F) * limbSwingAmount;
        rightArm.yRot = leftArm.yRot = rightArm.zRot = leftArm.zRot = 0;
        if (entity.isPassenger()) {
            rightArm.xRot -= (float) Math.PI / 5;
            leftArm.xRot -= (float) Math.PI / 5;
        }
        hat.copyFrom(head);
        jacket.copyFrom(body);
        rightSleeve.copyFrom(rightArm);
        leftSleeve.copyFrom(leftArm);
    }

    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        for (ModelPart part : new ModelPart[] {head, hat, body, jacket, rightArm, rightSleeve, leftArm, leftSleeve})
            part.render(pose, consumer, light, overlay);
    }
}
