// Stand-in for the maid library's ILittleMaid: the hooks an extension may fill.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.item.control.BroomControlManager;

public interface ILittleMaid {
    default void registerBroomControl(BroomControlManager manager) { }
}
