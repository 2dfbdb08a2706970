// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) Math.PI / 180F;

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static float approach(float value, float target, float step) {
        return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
    }
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    /**
     * These use exact Math.sin and Math.cos, while Minecraft's sin and cos read a lookup table, so
     * results differ slightly.
     */
    public static float sin(float r) { return (float) Math.sin(r); }
    public static float cos(float r) { return (float) Math.cos(r); }
}
