// Stand-in for the maid's path navigation: a target that can be set and stopped.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class MaidPathNavigation {
    private Vec3 target;

    public void moveTo(Vec3 target) { this.target = target; }
    public void stop() { target = null; }
    public boolean isDone() { return target == null; }
}
