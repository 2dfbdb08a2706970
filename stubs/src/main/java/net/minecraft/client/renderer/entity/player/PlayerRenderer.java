// Stand-in for Minecraft's PlayerRenderer: turns the pose by the body yaw, poses the model and records it.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    public PlayerModel<AbstractClientPlayer> getModel() { return model; }

    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float bodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
        float age = player.level().getGameTime() + partialTick;
        setupRotations(player, pose, age, bodyYaw, partialTick, 1F);
        model.setupAnim(player, 0, 0, age, headYaw - bodyYaw, player.getXRot());
        // Draws as solid here; the game's player model draws with a cutout, no-cull type.
        model.renderToBuffer(pose, buffers.getBuffer(RenderType.entitySolid(player.getSkin().texture())), light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    public void setupRotations(AbstractClientPlayer player, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick, float scale) {
        // Applies only the body-yaw turn; the game's version also tilts dying, sleeping, gliding
        // and swimming players.
        pose.mulPose(Axis.YP.rotationDegrees(180F - bodyYaw));
    }

    /** The game's own first-person arm for a hand. */
    public void renderHand(InteractionHand hand, PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        (hand == InteractionHand.MAIN_HAND ? model.rightArm : model.leftArm)
                .render(pose, buffers.getBuffer(RenderType.entitySolid(player.getSkin().texture())), light, OverlayTexture.NO_OVERLAY);
    }
}
