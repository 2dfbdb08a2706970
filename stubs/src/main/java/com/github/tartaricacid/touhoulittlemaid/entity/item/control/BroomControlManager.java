// Stand-in for the maid library's BroomControlManager: the control factories, its own manual control first.
package com.github.tartaricacid.touhoulittlemaid.entity.item.control;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IBroomControl;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public class BroomControlManager {
    public static final BroomControlManager INSTANCE = new BroomControlManager();
    private final List<Function<EntityBroom, IBroomControl>> factories = new ArrayList<>(List.of(PlayerBroomControl::new));

    public void register(Function<EntityBroom, IBroomControl> factory) { factories.add(factory); }

    /** A broom's controls, highest priority first. */
    public List<IBroomControl> create(EntityBroom broom) {
        List<IBroomControl> controls = new ArrayList<>();
        factories.forEach(f -> controls.add(f.apply(broom)));
        controls.sort(Comparator.comparingInt(IBroomControl::getPriority).reversed());
        return controls;
    }
}
