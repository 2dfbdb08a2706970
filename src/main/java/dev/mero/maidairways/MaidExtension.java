/*
 * Adds, through the maid library's extension hook, a broom control that takes over whenever the
 * broom's airway flight is not active. It passes rotation and movement to the library's player
 * control but scales movement by the rider's stored speed percent.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.entity.IBroomControl;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.entity.item.control.BroomControlManager;
import com.github.tartaricacid.touhoulittlemaid.entity.item.control.PlayerBroomControl;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.player.Player;

/** Registers a broom control that scales manual flight by the player's chosen speed. */
@LittleMaidExtension
public final class MaidExtension implements ILittleMaid {
    @Override
    public void registerBroomControl(BroomControlManager manager) {
        manager.register(SpeedControl::new);
    }

    private static final class SpeedControl implements IBroomControl {
        private final EntityBroom broom;
        private final PlayerBroomControl vanilla;

        SpeedControl(EntityBroom broom) {
            this.broom = broom;
            this.vanilla = new PlayerBroomControl(broom);
        }
        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public boolean inControl(Player p, EntityMaid m) {
            // Gives up control while Flights reports the broom's airway flight as active.
            return !Flights.active(broom);
        }
        @Override
        public void tickRot(Player p, EntityMaid m) {
            vanilla.tickRot(p, m);
        }

        @Override
        public void travel(Player p, EntityMaid m) {
            // The speed percent comes from the player's persistent data, defaults to 100 and is
            // clamped to 10–100.
            int percent = p.getPersistentData().contains("MaidAirwaysSpeed")
                    ? p.getPersistentData().getInt("MaidAirwaysSpeed") : 100;
            double scale = Math.max(10, Math.min(100, percent)) / 100D;
            // The stored velocity is first divided by the scale so the player control works from
            // the unscaled velocity, then multiplied back afterward. At 50 percent the scale is
            // 0.5, so v becomes 2v, the control yields v', and the broom keeps 0.5v'. This keeps
            // the slowdown from compounding through the velocity carried between ticks.
            broom.setDeltaMovement(broom.getDeltaMovement().scale(1 / scale));
            vanilla.travel(p, m);
            broom.setDeltaMovement(broom.getDeltaMovement().scale(scale));
        }
    }
}
