// Stand-in for the maid library's EntityMaid: an owned maid that rides only while rideable,
// with navigation and chat bubbles; the owner is synched data, so the client copy knows it too.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.navigation.MaidPathNavigation;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityMaid extends LivingEntity {
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.defineId(EntityMaid.class, EntityDataSerializers.OPTIONAL_UUID);
    private boolean rideable;
    private final MaidPathNavigation navigation = new MaidPathNavigation();
    private final ChatBubbleManager chatBubbles = new ChatBubbleManager();

    public EntityMaid(Level level) {
        super(level);
        dimensions = EntityDimensions.fixed(.6F, 1.5F);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(OWNER, Optional.empty());
    }
    public UUID getOwnerUUID() { return entityData.get(OWNER).orElse(null); }
    public void setOwnerUUID(UUID owner) { entityData.set(OWNER, Optional.ofNullable(owner)); }
    public boolean isOwnedBy(LivingEntity entity) { return entity != null && entity.getUUID().equals(getOwnerUUID()); }
    public boolean isRideable() { return rideable; }
    public void setRideable(boolean rideable) { this.rideable = rideable; }
    public MaidPathNavigation getNavigation() { return navigation; }
    public ChatBubbleManager getChatBubbleManager() { return chatBubbles; }

    /** Only a rideable maid mounts; the client's copy follows whatever the server decided. */
    @Override public boolean startRiding(Entity vehicle, boolean force) {
        return (rideable || level().isClientSide) && super.startRiding(vehicle, force);
    }
}
