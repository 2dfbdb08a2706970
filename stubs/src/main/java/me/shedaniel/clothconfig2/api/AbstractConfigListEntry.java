// Stand-in for Cloth Config's AbstractConfigListEntry: an edited value that its save consumer receives.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component name;
    private final T defaultValue;
    private final Component[] tooltip;
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(Component name, T value, T defaultValue, Component[] tooltip, Consumer<T> saveConsumer) {
        this.name = name; this.value = value; this.defaultValue = defaultValue; this.tooltip = tooltip; this.saveConsumer = saveConsumer;
    }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }
    public Component[] getTooltip() { return tooltip; }
    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
