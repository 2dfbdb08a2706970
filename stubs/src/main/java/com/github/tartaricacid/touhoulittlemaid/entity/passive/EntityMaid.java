// Stand-in for the maid library's EntityMaid: an owned maid that rides only while rideable,
// with navigation and chat bubbles.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.navigation.MaidPathNavigation;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityMaid extends LivingEntity {
    private UUID owner;
    private boolean rideable;
    private final MaidPathNavigation navigation = new MaidPathNavigation();
    private final ChatBubbleManager chatBubbles = new ChatBubbleManager();

    public EntityMaid(Level level) {
        super(level);
        dimensions = EntityDimensions.fixed(.6F, 1.5F);
    }

    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public boolean isOwnedBy(LivingEntity entity) { return entity != null && entity.getUUID().equals(owner); }
    public boolean isRideable() { return rideable; }
    public void setRideable(boolean rideable) { this.rideable = rideable; }
    public MaidPathNavigation getNavigation() { return navigation; }
    public ChatBubbleManager getChatBubbleManager() { return chatBubbles; }

    /** Only a rideable maid mounts; the client's copy follows whatever the server decided. */
    @Override public boolean startRiding(Entity vehicle, boolean force) {
        return (rideable || level().isClientSide) && super.startRiding(vehicle, force);
    }
}
