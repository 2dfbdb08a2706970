// Stand-in for Cloth Config's field builders (toggle and slider): default, tooltip and save consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final T value;
    private Consumer<T> saveConsumer;

    public FieldBuilder(Component name, T value) { this.value = value; }
    /** Default and tooltip only show in the config screen, which is not part of this stand-in. */
    public FieldBuilder<T> setDefaultValue(T value) { return this; }
    public FieldBuilder<T> setTooltip(Component... tooltip) { return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> consumer) { saveConsumer = consumer; return this; }
    public AbstractConfigListEntry<T> build() { return new AbstractConfigListEntry<>(value, saveConsumer); }
}
