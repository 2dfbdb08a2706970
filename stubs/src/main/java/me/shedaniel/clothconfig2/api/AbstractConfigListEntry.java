// Stand-in for Cloth Config's AbstractConfigListEntry: an edited value that its save consumer receives.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

public class AbstractConfigListEntry<T> {
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(T value, Consumer<T> saveConsumer) {
        this.value = value; this.saveConsumer = saveConsumer;
    }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }
    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
