/*
 * Replaces first-person hand rendering while the local player rides an active broom whose hug
 * progress is above zero, drawing both arms of the player model reaching forward. The event is
 * cancelled for both hands but the arms are drawn only during the main-hand call, so they appear
 * once per frame. The pose stack is pushed and popped, and each model part's pose and visibility
 * are saved and restored, so the shared player model is left as it was found.
 */
package dev.mero.maidairways.client;

import com.mojang.math.Axis;

import dev.mero.maidairways.FlightBroom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * Draws the local player's arms reaching out during a hug on an active broom.
 */
public final class HugHands {
    @SubscribeEvent
    public static void render(RenderHandEvent event) {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || player.isSpectator() || player.isInvisible()
                || !(player.getVehicle() instanceof FlightBroom broom) || !broom.airways$isActive()) {
            return;
        }
        // Progress for this frame's partial tick; zero or less leaves vanilla rendering alone.
        float amount = broom.airways$hugProgress(event.getPartialTick());
        if (amount <= 0) {
            return; // the untouched vanilla pipeline
        }
        if (!(mc.getEntityRenderDispatcher().getRenderer(player) instanceof PlayerRenderer renderer)) {
            return;
        }
        // Cancelled before the hand check, so the off-hand item is hidden too.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        var stack = event.getPoseStack();
        var model = renderer.getModel();
        // Every transform below is undone by popPose in the finally block; the arms sit
        // 0.35*(1-amount) lower, from y -0.63 at the start of the hug to -0.28 at full.
        stack.pushPose();
        try {
            // Undo the first-person camera pitch.
            stack.mulPose(Axis.XP.rotationDegrees(event.getInterpolatedPitch()));
            // Turn from the view direction back to the broom's heading.
            float yaw = Mth.rotLerp(event.getPartialTick(), player.yRotO, player.getYRot());
            // wrapDegrees keeps the view-to-heading difference within -180 to 180 degrees.
            stack.mulPose(Axis.YP.rotationDegrees(Mth.wrapDegrees(yaw - broom.airways$heading())));
            // Lower the arms while the hug eases in.
            stack.translate(0, -0.28 - 0.35 * (1 - amount), -0.08);
            // Flip into model space.
            stack.scale(-1, -1, 1);
            // side -1 places the right arm, 1 the left; sleeves are drawn only when the skin
            // option shows them.
            arm(event, model.rightArm, model.rightSleeve, -1, player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE), amount);
            arm(event, model.leftArm, model.leftSleeve, 1, player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE), amount);
        } finally {
            stack.popPose();
        }
    }

    /**
     * Poses one arm and its sleeve, renders them with the local player's skin and then restores
     * their pose and visibility.
     */
    private static void arm(RenderHandEvent event, ModelPart arm, ModelPart sleeve, int side, boolean showSleeve, float amount) {
        var armStored = arm.storePose();
        var sleeveStored = sleeve.storePose();
        boolean armVisible = arm.visible;
        boolean sleeveVisible = sleeve.visible;
        try {
            // Five model units out to each side of the centre.
            arm.setPos(5 * side, 0, 0);
            // Raise the arm as the hug progresses.
            arm.xRot = Mth.lerp(amount, -0.65f, -1.25f);
            // Angle each arm sideways.
            arm.yRot = 0.32f * side;
            arm.zRot = -0.08f * side;
            arm.visible = true;
            // The sleeve copies the arm's pose so the overlay lines up with it.
            sleeve.copyFrom(arm);
            sleeve.visible = true;
            var skin = Minecraft.getInstance().player.getSkin().texture();
            // The arm uses a solid render type and the sleeve layer a translucent one.
            arm.render(event.getPoseStack(),
                    event.getMultiBufferSource().getBuffer(RenderType.entitySolid(skin)),
                    event.getPackedLight(), OverlayTexture.NO_OVERLAY);
            if (showSleeve) {
                sleeve.render(event.getPoseStack(),
                        event.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(skin)),
                        event.getPackedLight(), OverlayTexture.NO_OVERLAY);
            }
        } finally {
            // Restoring in finally keeps the model intact even if rendering throws.
            arm.loadPose(armStored);
            sleeve.loadPose(sleeveStored);
            arm.visible = armVisible;
            sleeve.visible = sleeveVisible;
        }
    }
}
