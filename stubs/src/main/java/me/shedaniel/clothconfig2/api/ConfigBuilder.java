// Stand-in for Cloth Config's ConfigBuilder: categories by title; saving the screen saves every entry.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public ConfigCategory getOrCreateCategory(Component title) {
        return categories.computeIfAbsent(title.getString(), k -> new ConfigCategory(title));
    }
    public void save() { categories.values().forEach(c -> c.getEntries().forEach(AbstractConfigListEntry::save)); }
}
