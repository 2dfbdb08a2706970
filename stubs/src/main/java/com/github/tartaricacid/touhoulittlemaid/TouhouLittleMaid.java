// Stand-in for the maid library's main class: registers its items and, at common setup, builds
// each @LittleMaidExtension class found in the mods' scan data and hands it the broom controls.
package com.github.tartaricacid.touhoulittlemaid;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.entity.item.control.BroomControlManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public final class TouhouLittleMaid {
    public TouhouLittleMaid(IEventBus bus) {
        InitItems.ITEMS.register(bus);
        bus.addListener((FMLCommonSetupEvent e) -> {
            for (String name : ModList.get().getAnnotated(LittleMaidExtension.class)) {
                try {
                    ((ILittleMaid) Class.forName(name).getDeclaredConstructor().newInstance()).registerBroomControl(BroomControlManager.INSTANCE);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create maid extension " + name, ex);
                }
            }
        });
    }
}
