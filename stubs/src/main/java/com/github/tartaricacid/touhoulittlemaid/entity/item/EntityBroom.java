// Stand-in for the maid library's EntityBroom: an owned, hovering broom for a player and a maid,
// steered by the highest-priority broom control in control.
package com.github.tartaricacid.touhoulittlemaid.entity.item;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IBroomControl;
import com.github.tartaricacid.touhoulittlemaid.entity.item.control.BroomControlManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityBroom extends LivingEntity {
    private UUID owner;
    private List<IBroomControl> controls;

    public EntityBroom(Level level) {
        super(level);
        dimensions = EntityDimensions.fixed(1F, .5F);
    }

    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override public Entity getControllingPassenger() {
        return getPassengers().stream().filter(p -> p instanceof Player).findFirst().orElse(null);
    }
    private EntityMaid maid() {
        return (EntityMaid) getPassengers().stream().filter(p -> p instanceof EntityMaid).findFirst().orElse(null);
    }
    private IBroomControl control(Player player) {
        if (controls == null) controls = BroomControlManager.INSTANCE.create(this);
        return controls.stream().filter(c -> c.inControl(player, maid())).findFirst().orElse(null);
    }

    @Override protected void tickRidden(Player player, Vec3 input) {
        IBroomControl control = control(player);
        if (control != null) control.tickRot(player, maid());
    }

    /** Brooms hover: only a rider's control moves them. */
    @Override public void travel(Vec3 input) {
        if (!(getControllingPassenger() instanceof Player player)) return;
        IBroomControl control = control(player);
        if (control == null) return;
        control.travel(player, maid());
        move(MoverType.SELF, getDeltaMovement());
    }

    /** The first rider sits at the front, the second behind, turned with the broom. */
    @Override protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        double z = getPassengers().indexOf(passenger) == 0 ? .2 : -.4;
        return new Vec3(0, .3, z).yRot((float) (-getYRot() * Math.PI / 180));
    }
}
