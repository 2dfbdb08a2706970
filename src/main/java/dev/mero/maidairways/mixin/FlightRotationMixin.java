/*
 * Ends every living-entity tick by stepping a flight broom's hug animation, then, while its flight
 * is active, snapping yaw, body yaw and head yaw to the synced heading and pitch to zero.
 */
package dev.mero.maidairways.mixin;

import dev.mero.maidairways.FlightBroom;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drive the carrier's visible orientation after its own controller runs. */
@Mixin(LivingEntity.class)
public abstract class FlightRotationMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void airwaysRotation(CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        if (self instanceof FlightBroom hug) hug.airways$tickHug();
        if (!(self instanceof FlightBroom broom) || !broom.airways$isActive()) return;
        float yaw = broom.airways$heading();
        // Rewrites previous values as heading minus the wrapped difference so interpolation takes
        // the short way: heading 10 and yRotO 350 give a difference of 20, so yRotO becomes -10.
        self.yRotO = yaw - Mth.wrapDegrees(yaw - self.yRotO);
        self.yBodyRotO = yaw - Mth.wrapDegrees(yaw - self.yBodyRotO);
        self.yHeadRotO = self.yBodyRotO;
        self.setYRot(yaw);
        self.yBodyRot = yaw;
        self.yHeadRot = yaw;
        self.setXRot(0F);
    }
}
