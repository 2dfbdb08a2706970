/*
 * Lets an owner right-click their maid while both ride the same active broom, cancelling the usual
 * interaction and, on the server, flipping the broom's hugging flag. Its state lives in the
 * vehicle's persistent data: when the last flip happened, when the maid last spoke, and the id of
 * her last chat bubble. Both entity-interact events go through handle, which filters the click and
 * then calls toggle.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Toggles hugging between an owner and their maid riding the same active broom. */
public final class Hugging {
    /**
     * Every condition must hold: both alive, an empty main hand, ownership, the same non-null
     * vehicle, and that vehicle's airway flight active.
     */
    public static boolean canHug(Player p, EntityMaid maid) {
        return p.isAlive() && maid.isAlive() && p.getMainHandItem().isEmpty()
                && maid.isOwnedBy(p) && p.getVehicle() != null
                && p.getVehicle() == maid.getVehicle() && Flights.active(p.getVehicle());
    }

    public static boolean toggle(ServerPlayer p, EntityMaid maid) {
        // Toggling also needs Flights to report the player as flying; the method returns false
        // whenever nothing was changed.
        if (!canHug(p, maid) || !Flights.isFlying(p)) return false;
        var tag = p.getVehicle().getPersistentData();
        long now = p.level().getGameTime();
        // Allows at most one flip per 10 game ticks per broom: after a flip at tick 100, one at
        // tick 105 is refused and one at tick 110 goes through.
        if (tag.contains("AirwaysHugToggle") && now - tag.getLong("AirwaysHugToggle") < 10) return false;
        tag.putLong("AirwaysHugToggle", now);
        // canHug has already ensured a vehicle exists; the cast relies on it carrying the
        // FlightBroom state.
        FlightBroom broom = (FlightBroom) p.getVehicle();
        boolean hugging = !broom.airways$isHugging();
        broom.airways$setHugging(hugging);
        Waypoints.tell(p, hugging ? "hug_on" : "hug_off");
        // The maid speaks only when hugging turns on, and at most once per 120 ticks, while the
        // on/off message is sent on every flip.
        if (hugging && (!tag.contains("AirwaysHugSpeech") || now - tag.getLong("AirwaysHugSpeech") >= 120)) {
            tag.putLong("AirwaysHugSpeech", now);
            var manager = maid.getChatBubbleManager();
            // Removes the previous hug bubble so that only one hug line from this broom is shown
            // at a time.
            if (tag.contains("AirwaysHugBubble")) manager.removeChatBubble(tag.getLong("AirwaysHugBubble"));
            long id = manager.addChatBubble(TextChatBubbleData.type1(
                    Component.translatable("dialogue.maid_airways.hug_"
                            + p.getRandom().nextInt(3))));
            tag.putLong("AirwaysHugBubble", id);
        }
        return true;
    }

    @SubscribeEvent public static void interact(PlayerInteractEvent.EntityInteract e) {
        handle(e, e.getTarget());
    }
    @SubscribeEvent public static void interactAt(PlayerInteractEvent.EntityInteractSpecific e) {
        handle(e, e.getTarget());
    }

    private static void handle(PlayerInteractEvent e, Entity target) {
        // Only main-hand clicks on a maid that passes canHug are handled; any other click keeps
        // its normal behaviour.
        if (e.getHand() != InteractionHand.MAIN_HAND || !(target instanceof EntityMaid maid)
                || !canHug(e.getEntity(), maid)) return;
        // Each event type is cancelled through its own reference with a SUCCESS result, so the
        // maid's own interaction does not run.
        if (e instanceof PlayerInteractEvent.EntityInteract interaction) {
            interaction.setCanceled(true);
            interaction.setCancellationResult(InteractionResult.SUCCESS);
        } else if (e instanceof PlayerInteractEvent.EntityInteractSpecific interaction) {
            interaction.setCanceled(true);
            interaction.setCancellationResult(InteractionResult.SUCCESS);
        }
        // Cancelling happens on both sides, but the flip happens only for a server player.
        if (e.getEntity() instanceof ServerPlayer p) toggle(p, maid);
    }
}
