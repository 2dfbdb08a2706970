// Stand-in for Minecraft's LivingEntity: body and head yaw, hands, effects, and a tick that lets
// the instance in control steer (tickRidden) and move (travel), with plain gravity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level) { super(level); }

    /**
     * This replaces any effect of the same kind, while Minecraft merges with it, keeping the
     * stronger or longer one.
     */
    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); usedHand = hand; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        effects.values().removeIf(e -> !e.tick());
        if (!isPassenger() && isControlledByLocalInstance()) {
            if (getControllingPassenger() instanceof Player rider) {
                Vec3 input = new Vec3(rider.xxa, 0, rider.zza);
                tickRidden(rider, input);
                travel(input);
            } else {
                travel(new Vec3(xxa, yya, zza));
            }
        }
    }

    protected void tickRidden(Player rider, Vec3 input) { }

    /** Falls (slowly with slow falling) until it rests on a block. */
    public void travel(Vec3 input) {
        // Input is ignored here, and slow falling applies even while rising, while Minecraft turns
        // input into motion with friction and applies slow falling only while moving down.
        double fall = hasEffect(MobEffects.SLOW_FALLING) ? .01 : .08;
        Vec3 motion = getDeltaMovement().add(0, -fall, 0);
        move(MoverType.SELF, motion);
        setDeltaMovement(onGround() ? new Vec3(0, 0, 0) : new Vec3(motion.x * .91, motion.y * .98, motion.z * .91));
    }
}
