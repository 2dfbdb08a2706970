// Stand-in for Minecraft's Registry: ids to registered values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * A repeated id silently replaces its value; the game's registries throw on duplicate keys.
     */
    public T register(ResourceLocation id, T value) { entries.put(id, value); return value; }
    public T get(ResourceLocation id) { return entries.get(id); }
    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
    public Map<ResourceLocation, T> entries() { return entries; }
}
