package dev.mero.maidairways.mixin;

import dev.mero.maidairways.client.MapIntegration;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.GuiMap;
import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.map.mods.gui.Waypoint;

/** Add a right-click map action for Xaero world map waypoint entries. */
@Pseudo
@Mixin(targets = "xaero.map.mods.gui.WaypointReader", remap = false)
public abstract class WorldWaypointMixin {
    /**
     * require = 0 lets loading continue when this method does not exist. The extra option is then
     * simply absent.
     */
    @Inject(method = "getRightClickOptions(Lxaero/map/mods/gui/Waypoint;"
            + "Lxaero/map/gui/IRightClickableElement;)Ljava/util/ArrayList;",
            at = @At("RETURN"), require = 0)
    private void airwaysWaypoint(Waypoint waypoint, IRightClickableElement clicked,
                                 CallbackInfoReturnable<ArrayList<RightClickOption>> cir) {
        Minecraft mc = Minecraft.getInstance();
        // Only acts when the world map screen is open.
        if (!(mc.screen instanceof GuiMap map)) return;
        var world = map.getMapProcessor().getMapWorld().getCurrentDimensionId();
        // Render coordinates are floored to whole blocks. Y is one below the waypoint's Y, or
        // Short.MAX_VALUE when the waypoint has no Y.
        MapIntegration.append(clicked, cir.getReturnValue(), (int)Math.floor(waypoint.getRenderX()),
                waypoint.isyIncluded() ? waypoint.getY() - 1 : Short.MAX_VALUE,
                (int)Math.floor(waypoint.getRenderZ()), world);
    }
}
