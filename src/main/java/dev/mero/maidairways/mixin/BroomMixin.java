/*
 * Gives the maid broom three synced values used by flight code: whether a flight is active,
 * whether the rider is hugging, and the flight heading. A separate client-side hug amount is
 * stepped each tick toward full or none and interpolated for rendering. While active, riders are
 * seated at fixed offsets that turn with the broom, and the broom's own travel and ridden-rotation
 * logic is skipped whenever Flights.active reports it in flight.
 */
package dev.mero.maidairways.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.mero.maidairways.FlightBroom;
import dev.mero.maidairways.Flights;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityBroom.class)
public abstract class BroomMixin implements FlightBroom {
    /**
     * Synced hug flag, so the client-side animation can read what the server sets.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> AIRWAYS_HUGGING =
            SynchedEntityData.defineId(EntityBroom.class, EntityDataSerializers.BOOLEAN);
    /**
     * Current and previous-tick hug amounts in 0..1; not synced, each side steps its own copy from
     * the synced flags.
     */
    @Unique
    private float airways$hug;
    @Unique
    private float airways$hugOld;
    @Override public boolean airways$isHugging() { return ((Entity)(Object)this).getEntityData().get(AIRWAYS_HUGGING); }
    @Override public void airways$setHugging(boolean hugging) { ((Entity)(Object)this).getEntityData().set(AIRWAYS_HUGGING, hugging); }
    @Override public float airways$hugProgress(float partial) { return Mth.lerp(partial, airways$hugOld, airways$hug); }
    /**
     * Moves the amount 0.15 per tick toward 1 while active and hugging, else toward 0: from 0 it
     * reads 0.9 after six ticks and reaches 1 on the seventh.
     */
    @Override public void airways$tickHug() {
        airways$hugOld = airways$hug;
        float target = (airways$isActive() && airways$isHugging()) ? 1F : 0F;
        airways$hug = Mth.approach(airways$hug, target, 0.15F);
    }

    @Unique private static final EntityDataAccessor<Boolean> AIRWAYS_ACTIVE = SynchedEntityData.defineId(EntityBroom.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Float> AIRWAYS_HEADING = SynchedEntityData.defineId(EntityBroom.class, EntityDataSerializers.FLOAT);

    /**
     * Each accessor needs a default defined here before get or set can use it on this entity.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void airwaysDefine(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(AIRWAYS_HUGGING, false);
        builder.define(AIRWAYS_ACTIVE, false);
        builder.define(AIRWAYS_HEADING, 0F);
    }

    @Override public float airways$heading() { return ((Entity)(Object)this).getEntityData().get(AIRWAYS_HEADING); }
    @Override public void airways$heading(float heading) { ((Entity)(Object)this).getEntityData().set(AIRWAYS_HEADING, heading); }
    @Override public boolean airways$isActive() { return ((Entity)(Object)this).getEntityData().get(AIRWAYS_ACTIVE); }
    /**
     * Ending a flight also clears hugging, so the next flight starts unhugged.
     */
    @Override public void airways$setActive(boolean active) {
        ((Entity)(Object)this).getEntityData().set(AIRWAYS_ACTIVE, active);
        if (!active) airways$setHugging(false);
    }

    @Inject(method = "getPassengerAttachmentPoint", at = @At("HEAD"), cancellable = true)
    private void airwaysSeat(Entity passenger, EntityDimensions dimensions, float partial,
                             CallbackInfoReturnable<Vec3> cir) {
        EntityBroom broom = (EntityBroom)(Object)this;
        // Falls back to the broom's own seat when no flight is active or the passenger is not
        // riding this broom.
        if (!airways$isActive() || !broom.hasPassenger(passenger)) return;
        // A maid sits 0.35 ahead and 0.1 up; any other rider sits 0.35 behind and 0.35 down,
        // relative to the broom's facing.
        double z = passenger instanceof EntityMaid ? .35 : -.35;
        // Converts the yaw from degrees to radians and negates it so the offset turns with the
        // broom; a yaw of 90 rotates it by -π/2.
        Vec3 offset = new Vec3(0, passenger instanceof EntityMaid ? .1 : -.35, z)
                .yRot((float)(-broom.getYRot() * Math.PI / 180));
        cir.setReturnValue(offset.add(passenger.getVehicleAttachmentPoint(broom)));
    }

    /** Stop the native broom controllers while a flight is active. */
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void airwaysTravel(Vec3 movementInput, CallbackInfo ci) {
        // Cancelling at the head skips the broom's own movement entirely while flight code moves
        // it.
        if (Flights.active((Entity)(Object)this)) ci.cancel();
    }

    @Inject(method = "tickRidden", at = @At("HEAD"), cancellable = true)
    private void airwaysRotation(Player player, Vec3 movementInput, CallbackInfo ci) {
        if (Flights.active((Entity)(Object)this)) ci.cancel();
    }
}
