/*
 * Turns the riding player's rendered body yaw toward the broom heading in proportion to hug
 * progress, leaving it unchanged when there is no active flight or no hug.
 */
package dev.mero.maidairways.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.mero.maidairways.FlightBroom;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Turn the riding player's body yaw toward the broom heading while hugging. */
@Mixin(PlayerRenderer.class)
public abstract class PlayerHugRendererMixin {
    /**
     * Replaces the second float parameter of setupRotations, the body yaw; the wrapped difference
     * takes the short way: body 170, heading -170 and progress 0.5 give 170 + 20 × 0.5 = 180.
     */
    @ModifyVariable(method = "setupRotations(Lnet/minecraft/client/player/AbstractClientPlayer;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;FFFF)V", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float airwaysHugHeading(float bodyYaw, AbstractClientPlayer player, PoseStack pose,
                                    float ageInTicks, float rotationYaw, float partialTick, float scale) {
        if (!(player.getVehicle() instanceof FlightBroom broom) || !broom.airways$isActive()
                || broom.airways$hugProgress(partialTick) <= 0F) return bodyYaw;
        return bodyYaw + Mth.wrapDegrees(broom.airways$heading() - bodyYaw) * broom.airways$hugProgress(partialTick);
    }
}
