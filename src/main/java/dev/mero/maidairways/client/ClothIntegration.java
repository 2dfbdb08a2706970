/*
 * Adds the auto-collect toggle and the speed slider to the Cloth Config category on the
 * touhoulittlemaid config event. Both entries save through ClientHooks, so a change made there
 * updates the client config and reaches the server like one made in SpeedScreen.
 */
package dev.mero.maidairways.client;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.AddClothConfigEvent;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The same two options offered to Cloth Config. ClientHooks loads this class
 * only behind a mod-loaded check.
 */
public final class ClothIntegration {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClothIntegration::add);
    }

    /**
     * getOrCreateCategory returns the same category on the second call, so both entries land
     * together.
     */
    private static void add(AddClothConfigEvent event) {
        event.getRoot().getOrCreateCategory(Component.translatable("config.maid_airways.category"))
                .addEntry(event.getEntryBuilder()
                        .startBooleanToggle(Component.translatable("config.maid_airways.collect"),
                                ClientHooks.AUTO_COLLECT.get())
                        .setDefaultValue(true)
                        .setTooltip(Component.translatable("config.maid_airways.collect_hint"))
                        .setSaveConsumer(ClientHooks::saveAutoCollect)
                        .build());
        // The slider's 10 to 100 bounds and default 100 match the config spec, and saveSpeed
        // clamps again anyway.
        event.getRoot().getOrCreateCategory(Component.translatable("config.maid_airways.category"))
                .addEntry(event.getEntryBuilder()
                        .startIntSlider(Component.translatable("config.maid_airways.speed"),
                                ClientHooks.SPEED.get(), 10, 100)
                        .setDefaultValue(100)
                        .setTooltip(Component.translatable("config.maid_airways.speed_hint"))
                        .setSaveConsumer(ClientHooks::saveSpeed)
                        .build());
    }
}
