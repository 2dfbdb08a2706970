/*
 * During an active flight, reports the entity as locally controlled on the server and not on any
 * client, so the server simulates its motion even when a local player rides it.
 */
package dev.mero.maidairways.mixin;

import dev.mero.maidairways.Flights;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(method = "isControlledByLocalInstance", at = @At("HEAD"), cancellable = true)
    private void airwaysAuthority(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        if (Flights.active(self)) cir.setReturnValue(!self.level().isClientSide);
    }
}
