/*
 * Starts a server and checks that loading the mod registered the flight journal as a JournalItem,
 * filled its own creative tab with exactly the journal then the broom, added the journal to the
 * tools tab, and made every new EntityBroom a FlightBroom.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loaderRegistersJournalTabsAndAppliesMixins() {
        var server = IntegratedServer.start();
        assertInstanceOf(JournalItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("maid_airways", "flight_journal")));
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("maid_airways", "maid_airways"));
        // The list is compared in order, so the journal has to come before the broom.
        assertEquals(List.of(MaidAirways.JOURNAL.get(), InitItems.BROOM.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        var tools = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.withDefaultNamespace("tools_and_utilities"));
        assertTrue(tools.getDisplayItems().stream().anyMatch(s -> s.is(MaidAirways.JOURNAL.get())));
        assertInstanceOf(FlightBroom.class, new EntityBroom(server.level()));
        server.stop();
    }
}
