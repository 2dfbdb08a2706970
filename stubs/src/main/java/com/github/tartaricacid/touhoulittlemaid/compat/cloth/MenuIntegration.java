// Stand-in for the maid library's Cloth Config screen: builds the root and lets mods add entries.
package com.github.tartaricacid.touhoulittlemaid.compat.cloth;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.AddClothConfigEvent;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.neoforged.neoforge.common.NeoForge;

public final class MenuIntegration {
    public static ConfigBuilder getConfigBuilder() {
        ConfigBuilder root = new ConfigBuilder();
        NeoForge.EVENT_BUS.post(new AddClothConfigEvent(root, new ConfigEntryBuilder()));
        return root;
    }
}
