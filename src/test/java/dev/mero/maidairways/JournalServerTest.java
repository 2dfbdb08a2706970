/*
 * Checks how the flight journal behaves on the server inside a Game world: opening it on maids,
 * recording waypoints with a sneak-use, and rename and delete actions sent over the network
 * channel. shows inspects the journal screen the client currently has open to see whether a widget
 * label appears, which is how the tests tell a journal opened with a maid (Depart) from one opened
 * without (Find your maid).
 */
package dev.mero.maidairways;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.PASS;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.client.JournalScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class JournalServerTest {
    static final Minecraft MC = Minecraft.getInstance();

    /** Whether the open journal screen has a widget with this label. */
    static boolean shows(String label) {
        // Returns false whenever the current screen is not a JournalScreen, including when no
        // screen is open.
        return MC.screen instanceof JournalScreen s && s.children().stream()
                .anyMatch(c -> c instanceof AbstractWidget w && w.getMessage().getString().equals(label));
    }

    @Test
    void ownerOpensJournalOnOwnMaidOnly() {
        try (var g = new Game()) {
            var book = g.journal();
            var stranger = new EntityMaid(g.level);
            stranger.setOwnerUUID(UUID.randomUUID());
            g.level.addFreshEntity(stranger);
            // A maid with another owner passes even with the journal in hand.
            assertEquals(PASS, g.player.interactOn(stranger, MAIN_HAND));
            g.player.getInventory().offhand.set(0, book);
            g.player.getInventory().items.set(0, new ItemStack(InitItems.BROOM.get()));
            assertEquals(PASS, g.player.interactOn(g.maid, MAIN_HAND));
            // With the book only in the off hand and a broom in the main hand, neither hand opens
            // the journal, and the book gets no data.
            assertEquals(PASS, g.player.interactOn(g.maid, InteractionHand.OFF_HAND));
            assertNull(MC.screen);
            assertNull(book.get(DataComponents.CUSTOM_DATA));
            g.player.getInventory().items.set(0, book);
            assertEquals(InteractionResult.SUCCESS, g.player.interactOn(g.maid, MAIN_HAND));
            // The first successful open gives the book a BookId UUID in its custom data.
            assertTrue(book.get(DataComponents.CUSTOM_DATA).copyTag().hasUUID("BookId"));
            assertTrue(shows("Depart"));
        }
    }

    @Test
    void sneakUseRecordsOnGroundAndPlainUseOpensWithoutMaid() {
        try (var g = new Game()) {
            var book = g.journal();
            g.player.setShiftKeyDown(true);
            g.player.gameMode.useItem(MAIN_HAND);
            var broom = new EntityBroom(g.level);
            broom.setPos(5.5, 64, .5);
            g.level.addFreshEntity(broom);
            g.player.startRiding(broom, true);
            // While riding the broom the sneak-use is refused with a message and records nothing.
            g.player.gameMode.useItem(MAIN_HAND);
            assertEquals(List.of("actionbar: Waypoint recorded.", "actionbar: Stand on the ground to record a waypoint."), g.player.messages);
            // The player stood at x .5, z .5, so the point is stored as block (0, 64, 0).
            assertEquals(List.of(new BlockPos(0, 64, 0)), Waypoints.read(book).stream().map(Waypoints.Point::pos).toList());
            g.player.setShiftKeyDown(false);
            g.player.gameMode.useItem(MAIN_HAND);
            // A plain use opens the journal with no maid, so it offers Find your maid instead of
            // Depart.
            assertTrue(shows("Find your maid"));
        }
    }

    @Test
    void actionsEditOnlyTheMainHandBookWithItsId() {
        try (var g = new Game()) {
            var book = g.journal();
            g.player.setShiftKeyDown(true);
            g.player.gameMode.useItem(MAIN_HAND);
            var point = Waypoints.read(book).get(0).id();
            var id = Waypoints.bookId(book);
            // A rename sent with a different book id leaves the default name "#1" in place.
            send(1, UUID.randomUUID(), point, "Home");
            assertEquals("#1", Waypoints.read(book).get(0).name());
            // The name is trimmed to "Home" and the open screen shows the new label.
            send(1, id, point, " Home ");
            assertEquals("Home", Waypoints.read(book).get(0).name());
            assertTrue(shows("Home"));
            // Action 2 removes the waypoint, leaving an empty list.
            send(2, id, point, "");
            assertEquals(List.of(), Waypoints.read(book));
        }
    }

    static void send(int action, UUID book, UUID point, String name) {
        // Sends maid -1 and 100 with every edit action.
        Network.CHANNEL.sendToServer(new Network.Action(action, -1, book, point, name, 100));
    }
}
