// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public class DeltaTracker {
    float partialTick = 1F;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
}
