// Stand-in for NeoForge's UnbakedGeometryHelper.
package net.neoforged.neoforge.client.model.geometry;

import com.mojang.math.Transformation;

import net.minecraft.client.resources.model.ModelState;

public final class UnbakedGeometryHelper {
    public static ModelState composeRootTransformIntoModelState(ModelState state, Transformation root) {
        Transformation composed = state.getRotation().compose(root);
        // The UV lock flag from state is dropped here, while NeoForge keeps it.
        return new ModelState() {
            @Override public Transformation getRotation() { return composed; }
        };
    }
}
