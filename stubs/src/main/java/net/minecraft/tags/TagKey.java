// Stand-in for Minecraft's TagKey: a named set of values.
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(String name, Set<T> values) {
    public boolean contains(T value) { return values.contains(value); }
}
