// Stand-in for Minecraft's CreativeModeTabs: the vanilla tools and utilities tab.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("tools_and_utilities"));

    /**
     * This registers only this tab and skips it when it is present, while Minecraft's bootstrap
     * registers every vanilla tab.
     */
    public static void bootstrap() {
        if (BuiltInRegistries.CREATIVE_MODE_TAB.get(TOOLS_AND_UTILITIES.location()) != null) return;
        BuiltInRegistries.CREATIVE_MODE_TAB.register(TOOLS_AND_UTILITIES.location(), CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.tools")).icon(() -> new ItemStack(Items.SPYGLASS))
                .displayItems((p, output) -> output.accept(Items.SPYGLASS)).build());
    }
}
