// Stand-in for the maid library's InitItems: the broom item.
package com.github.tartaricacid.touhoulittlemaid.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class InitItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "touhou_little_maid");
    public static final DeferredHolder<Item, Item> BROOM = ITEMS.register("broom", () -> new Item(new Item.Properties().stacksTo(1)));
}
