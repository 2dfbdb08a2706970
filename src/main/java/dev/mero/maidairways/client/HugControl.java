/*
 * Turns a use-key press during an active flight into one hug request for a maid passenger under
 * the crosshair. The input handler blocks the normal use action while a huggable maid is aimed at,
 * and the static latch, cleared in the client tick once the use key is up, lets just one Hug
 * packet go out per press.
 */
package dev.mero.maidairways.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.mero.maidairways.Flights;
import dev.mero.maidairways.Hugging;
import dev.mero.maidairways.Network;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;

public final class HugControl {
    // One hug a press; held use sends nothing more.
    private static boolean latched;

    @SubscribeEvent
    public static void input(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) {
            return;
        }
        var mc = Minecraft.getInstance();
        var p = mc.player;
        // Only with no screen open, on an active flight, with an empty main hand.
        if (mc.screen != null || p == null || !Flights.active(p.getVehicle())
                || !p.getMainHandItem().isEmpty()) {
            return;
        }
        // A maid under the crosshair, within the player's interaction range.
        var eye = p.getEyePosition();
        // The ray runs from the eyes along the look direction for the player's entity interaction
        // range.
        var end = eye.add(p.getLookAngle().scale(p.entityInteractionRange()));
        // Only entities riding the player's vehicle are checked.
        for (var seat : p.getVehicle().getPassengers()) {
            if (!(seat instanceof EntityMaid maid) || !Hugging.canHug(p, maid)) {
                continue;
            }
            var box = maid.getBoundingBox().inflate(0.1);
            // A box grown by 0.1 counts as hit when the eyes are inside it or the ray crosses it.
            if (!box.contains(eye) && box.clip(eye, end).isEmpty()) {
                continue;
            }
            // Use is cancelled and the swing suppressed for either hand while aimed, but only the
            // main hand sends a packet.
            event.setCanceled(true);
            event.setSwingHand(false);
            if (event.getHand() == InteractionHand.MAIN_HAND && !latched) {
                Network.CHANNEL.sendToServer(new Network.Hug(maid.getId()));
                latched = true;
            }
            return;
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        // The latch opens on release.
        if (!Minecraft.getInstance().options.keyUse.isDown()) {
            latched = false;
        }
    }
}
