/*
 * Drives the journal screen and the settings screens the way a player would. The first test opens
 * the screen by using a journal on the maid, then pages, scrolls, renames and deletes with
 * confirmation. It also shows that edits are refused while a different journal is in hand, then
 * departs on a flight and cancels it. The second test follows the flight speed and broom
 * collection settings into the player's data, the client config file and the Cloth Config page.
 * widget() and click() find screen children by label prefix, so later steps depend on the labels
 * the screen shows.
 */
package dev.mero.maidairways.client;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.compat.cloth.MenuIntegration;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.Flights;
import dev.mero.maidairways.Game;
import dev.mero.maidairways.MaidAirways;
import dev.mero.maidairways.Waypoints;

import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class JournalClientTest {
    final Minecraft mc = Minecraft.getInstance();

    AbstractWidget widget(String label) {
        // Returns the first child whose label starts with the given text, or null; every child is
        // cast to a widget, and a prefix such as "Collect" matches "Collect broom: ON".
        return (AbstractWidget) mc.screen.children().stream()
                .filter(c -> ((AbstractWidget) c).getMessage().getString().startsWith(label)).findFirst().orElse(null);
    }

    void click(String label) {
        var w = widget(label);
        // Presses the left button one pixel inside the widget's top-left corner.
        mc.screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    String names(ItemStack book) {
        return String.join(",", Waypoints.read(book).stream().map(Waypoints.Point::name).toList());
    }

    @Test
    void journalScreenPagesEditsDepartsAndCancels() {
        try (var g = new Game()) {
            var player = g.player;
            var book = g.journal();
            // Depart later consumes the broom placed in slot 1.
            player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
            // Seven waypoints three blocks apart, which the assertions show as #1 to #7 and which
            // fill two pages.
            for (int i = 0; i < 7; i++) Waypoints.recordAt(player, book, new BlockPos(3 * i, 64, 9));
            // A second journal, selected later to show that edits need the screen's own journal in
            // hand.
            player.getInventory().items.set(2, new ItemStack(MaidAirways.JOURNAL.get()));
            player.interactOn(g.maid, InteractionHand.MAIN_HAND);
            assertInstanceOf(JournalScreen.class, mc.screen);
            click(">");
            assertNull(widget("#1"));
            // A second Open refreshes the screen on the same page.
            player.interactOn(g.maid, InteractionHand.MAIN_HAND);
            assertNotNull(widget("#6"));
            // Page two is the last page, so the next-page button is disabled.
            assertFalse(widget(">").active);
            // A positive vertical scroll goes back to page one.
            mc.screen.mouseScrolled(60, 120, 0, 1);
            assertNotNull(widget("#1"));

            click("#2");
            click("Name");
            // Key code 259 is backspace, and two presses clear the name "#2".
            mc.screen.keyPressed(259, 0, 0);
            mc.screen.keyPressed(259, 0, 0);
            mc.screen.charTyped(' ', 0);
            // A name made only of a space leaves Rename disabled.
            assertFalse(widget("Rename").active);
            for (char c : "Home".toCharArray()) mc.screen.charTyped(c, 0);
            click("Rename");
            // The refreshed screen keeps the renamed waypoint selected.
            assertEquals("Home", ((EditBox) widget("Name")).getValue());
            mc.render(1F);
            // Delete asks for confirmation, and No keeps the waypoint.
            click("Delete");
            click("No");
            player.getInventory().selected = 2;
            click("Delete");
            click("Yes");
            // Another journal in hand: nothing is edited and no other book is sent to the screen.
            assertEquals("#1,Home,#3,#4,#5,#6,#7", names(book));
            assertNotNull(widget("Home"));
            player.getInventory().selected = 0;
            click("Delete");
            click("Yes");
            assertEquals("#1,#3,#4,#5,#6,#7", names(player.getMainHandItem()));
            // After the delete the selection moves on to the next waypoint, #3.
            assertEquals("#3", ((EditBox) widget("Name")).getValue());

            click("#1");
            click("Depart");
            assertNull(mc.screen);
            assertTrue(Flights.isFlying(player));
            // The broom has left slot 1 for the flight.
            assertTrue(player.getInventory().items.get(1).isEmpty());
            g.tick(1);
            // Using the held journal during the flight opens a screen that offers Cancel flight.
            player.gameMode.useItem(InteractionHand.MAIN_HAND);
            click("Cancel flight");
            // Cancelling need not end the flight on that tick, so ticks run until it ends, up to a
            // bound of 3000.
            g.tickUntil(() -> !Flights.isFlying(player), 3000);
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void settingsSaveToConfigAndServer() throws Exception {
        try (var g = new Game()) {
            var data = g.player.getPersistentData();
            ClientHooks.saveSpeed(150);
            // A request for 150 is stored as 100.
            assertEquals(100, data.getInt("MaidAirwaysSpeed"));

            var root = MenuIntegration.getConfigBuilder();
            // Entry 0 is the broom collection toggle and entry 1 is the speed; they are set to off
            // and 30 here, and save then writes them to the player's data.
            var entries = root.getOrCreateCategory(Component.translatable("config.maid_airways.category")).getEntries();
            ((AbstractConfigListEntry) entries.get(0)).setValue(false);
            ((AbstractConfigListEntry) entries.get(1)).setValue(30);
            root.save();
            assertEquals(30, data.getInt("MaidAirwaysSpeed"));
            assertFalse(data.getBoolean("MaidAirwaysAutoCollect"));

            var mod = ModList.get().getModContainerById("maid_airways");
            mc.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
            var slider = widget("Flight speed");
            // Dragging to 110 pixels past the slider's left edge gives the 55 percent asserted
            // below.
            mc.screen.mouseDragged(slider.getX() + 110, slider.getY() + 1, 0, 5, 0);
            // Collect was turned off through Cloth Config above, so this click turns it back on.
            click("Collect");
            mc.render(1F);
            assertEquals("Collect broom: ON", widget("Collect").getMessage().getString());
            assertEquals(55, data.getInt("MaidAirwaysSpeed"));
            // The client player's copy of the data gets the same speed.
            assertEquals(55, mc.player.getPersistentData().getInt("MaidAirwaysSpeed"));
            assertTrue(data.getBoolean("MaidAirwaysAutoCollect"));
            assertTrue(Files.readString(Path.of(System.getProperty("game.dir"), "config", "maid_airways-client.toml"))
                    .contains("broomFlightSpeedPercent = 55"));
            click("Done");
            assertNull(mc.screen);

            data.remove("MaidAirwaysSpeed");
            data.remove("MaidAirwaysAutoCollect");
            // Both keys were removed above, and logout is expected to put them back with the saved
            // values.
            g.server.logout(g.player);
            assertEquals(55, data.getInt("MaidAirwaysSpeed"));
            assertTrue(data.getBoolean("MaidAirwaysAutoCollect"));
        } finally {
            // Puts the speed back to 100 so later tests do not start from 55.
            ClientHooks.saveSpeed(100);
        }
    }
}
