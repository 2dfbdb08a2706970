package dev.mero.maidairways;

/** Airway flight and hug state added to the maid broom. */
public interface FlightBroom {
    boolean airways$isActive();
    boolean airways$isHugging();
    void airways$setHugging(boolean hugging);
    void airways$tickHug();
    /**
     * partialTick is the fraction of the current game tick elapsed, for rendering between ticks.
     */
    float airways$hugProgress(float partialTick);
    void airways$setActive(boolean active);
    float airways$heading();
    void airways$heading(float degrees);
}
