// Stand-in for Cloth Config's field builders (toggle and slider): default, tooltip and save consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component name;
    private final T value;
    private T defaultValue;
    private Component[] tooltip = new Component[0];
    private Consumer<T> saveConsumer;

    public FieldBuilder(Component name, T value) { this.name = name; this.value = value; }
    public FieldBuilder<T> setDefaultValue(T value) { defaultValue = value; return this; }
    public FieldBuilder<T> setTooltip(Component... tooltip) { this.tooltip = tooltip; return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> consumer) { saveConsumer = consumer; return this; }
    public AbstractConfigListEntry<T> build() { return new AbstractConfigListEntry<>(name, value, defaultValue, tooltip, saveConsumer); }
}
