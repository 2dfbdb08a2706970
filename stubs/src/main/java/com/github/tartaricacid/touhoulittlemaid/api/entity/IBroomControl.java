// Stand-in for the maid library's IBroomControl: one way of steering a broom.
package com.github.tartaricacid.touhoulittlemaid.api.entity;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.player.Player;

public interface IBroomControl {
    int getPriority();
    boolean inControl(Player player, EntityMaid maid);
    void tickRot(Player player, EntityMaid maid);
    void travel(Player player, EntityMaid maid);
}
