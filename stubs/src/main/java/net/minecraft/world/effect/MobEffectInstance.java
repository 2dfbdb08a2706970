// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration;
    }
    public MobEffect getEffect() { return effect; }
    /** Counts down one tick; false once it has run out. */
    public boolean tick() { return --duration > 0; }
}
