// Stand-in for the maid library's PlayerBroomControl: the broom faces where its rider looks and
// accelerates along the look with the rider's forward input, keeping 90 percent of its momentum.
package com.github.tartaricacid.touhoulittlemaid.entity.item.control;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IBroomControl;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.player.Player;

public class PlayerBroomControl implements IBroomControl {
    private final EntityBroom broom;

    public PlayerBroomControl(EntityBroom broom) { this.broom = broom; }
    @Override public int getPriority() { return 0; }
    @Override public boolean inControl(Player player, EntityMaid maid) { return player != null; }
    @Override public void tickRot(Player player, EntityMaid maid) {
        broom.setYRot(player.getYRot());
        broom.yBodyRot = player.getYRot();
        broom.yHeadRot = player.getYRot();
    }
    @Override public void travel(Player player, EntityMaid maid) {
        broom.setDeltaMovement(broom.getDeltaMovement().scale(.9).add(player.getLookAngle().scale(player.zza * .1)));
    }
}
