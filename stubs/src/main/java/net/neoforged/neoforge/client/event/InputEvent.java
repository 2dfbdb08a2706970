// Stand-in for NeoForge's InputEvent: a use or attack key press, per hand, before the game acts on it.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping key;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(KeyMapping key, InteractionHand hand) { this.key = key; this.hand = hand; }
        public boolean isUseItem() { return key == Minecraft.getInstance().options.keyUse; }
        public InteractionHand getHand() { return hand; }
        public void setSwingHand(boolean swing) { swingHand = swing; }
    }
}
