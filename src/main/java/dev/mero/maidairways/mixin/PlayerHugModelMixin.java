/*
 * Poses the player model leaning forward with arms around the rider in front while the player is
 * on an active flight broom with nonzero hug progress. The tail of setupAnim saves the poses of
 * eight parts before changing them, and the head of the next setupAnim puts those poses back, so
 * the offsets never pile up on the shared model across frames or players.
 */
package dev.mero.maidairways.mixin;

import dev.mero.maidairways.FlightBroom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lean the player model into a hug while riding an active flight broom. */
@Mixin(PlayerModel.class)
public abstract class PlayerHugModelMixin {
    /**
     * Saved poses in the order of airways$parts; non-null only between a hug frame and the next
     * setupAnim call.
     */
    @Unique
    private PartPose[] airways$baseline;

    /**
     * The order must stay the same for saving and restoring, since poses are matched by index.
     */
    @Unique
    private ModelPart[] airways$parts() {
        PlayerModel<?> self = (PlayerModel<?>)(Object)this;
        return new ModelPart[]{self.body, self.head, self.rightArm, self.leftArm, self.jacket,
                self.hat, self.rightSleeve, self.leftSleeve};
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"))
    private void airwaysRestore(LivingEntity entity, float limb, float speed, float age, float yaw,
                                float pitch, CallbackInfo ci) {
        if (airways$baseline == null) return;
        ModelPart[] parts = airways$parts();
        for (int i = 0; i < parts.length; i++) parts[i].loadPose(airways$baseline[i]);
        airways$baseline = null;
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void airwaysHug(LivingEntity entity, float limb, float speed, float age, float yaw,
                            float pitch, CallbackInfo ci) {
        if (!(entity instanceof Player) || !(entity.getVehicle() instanceof FlightBroom broom)
                || !broom.airways$isActive()) return;
        // Uses the client timer's partial tick so the hug blends smoothly between ticks.
        float amount = broom.airways$hugProgress(Minecraft.getInstance()
                .getTimer().getGameTimeDeltaPartialTick(true));
        if (amount <= 0F) return;
        PlayerModel<?> model = (PlayerModel<?>)(Object)this;
        ModelPart[] parts = airways$parts();
        airways$baseline = new PartPose[parts.length];
        for (int i = 0; i < parts.length; i++) airways$baseline[i] = parts[i].storePose();

        // Leans the body up to 0.22 radians and shifts the body and head pivots along a 12-unit
        // arc: at full hug that is about 0.29 on y and -2.62 on z.
        float lean = .22F * amount;
        float pivotLift = 12F * (1F - Mth.cos(lean));
        float pivotForward = -12F * Mth.sin(lean);
        model.body.xRot += lean;
        model.body.y += pivotLift;
        model.body.z += pivotForward;
        model.head.y += pivotLift;
        model.head.z += pivotForward;

        // Arm pivots follow a 10-unit arc, then each angle blends toward a fixed hug angle by the
        // progress: at 0.5 it lies halfway between its animated value and the target.
        float armLift = 10F * (1F - Mth.cos(lean));
        float armForward = -10F * Mth.sin(lean);
        model.rightArm.y += armLift;
        model.leftArm.y += armLift;
        model.rightArm.z += armForward;
        model.leftArm.z += armForward;
        model.rightArm.xRot = Mth.lerp(amount, model.rightArm.xRot, -1.25F);
        model.leftArm.xRot = Mth.lerp(amount, model.leftArm.xRot, -1.25F);
        model.rightArm.yRot = Mth.lerp(amount, model.rightArm.yRot, -.32F);
        model.leftArm.yRot = Mth.lerp(amount, model.leftArm.yRot, .32F);
        model.rightArm.zRot = Mth.lerp(amount, model.rightArm.zRot, .08F);
        model.leftArm.zRot = Mth.lerp(amount, model.leftArm.zRot, -.08F);
        // The sleeve, jacket and hat layers copy the moved parts so they stay aligned with them.
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);
        model.jacket.copyFrom(model.body);
        model.hat.copyFrom(model.head);
    }
}
