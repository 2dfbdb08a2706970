// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: lets mods add items to any tab.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> key;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> key) { this.tab = tab; this.key = key; }
    public ResourceKey<CreativeModeTab> getTabKey() { return key; }
    /**
     * Duplicates are added again here, while NeoForge throws when the item is already in the tab.
     */
    public void accept(ItemLike item) { tab.getDisplayItems().add(new ItemStack(item)); }
}
