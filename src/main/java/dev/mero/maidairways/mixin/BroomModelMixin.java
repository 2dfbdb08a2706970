/*
 * Runs after the broom model's animation setup and, while a flight is active, zeroes the yaw and
 * pitch of the all part, so that part adds no turn or tilt of its own on top of the entity's
 * rotation.
 */
package dev.mero.maidairways.mixin;

import com.github.tartaricacid.simplebedrockmodel.client.bedrock.model.BedrockPart;
import com.github.tartaricacid.touhoulittlemaid.client.model.BroomModel;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;

import dev.mero.maidairways.Flights;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BroomModel.class)
public abstract class BroomModelMixin {
    @Shadow @Final private BedrockPart all;

    /**
     * remap is off because the target is the broom mod's own method, matched by its exact
     * descriptor.
     */
    @Inject(method = "setupAnim(Lcom/github/tartaricacid/touhoulittlemaid/entity/item/EntityBroom;FFFFF)V",
            at = @At("TAIL"), remap = false)
    private void airwaysHeading(EntityBroom broom, float limb, float speed, float age, float yaw, float pitch, CallbackInfo ci) {
        if (Flights.active(broom)) {
            // Clear the model's own rotation during an active flight.
            all.yRot = 0F;
            all.xRot = 0F;
        }
    }
}
