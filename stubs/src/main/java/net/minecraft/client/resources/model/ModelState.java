// Stand-in for Minecraft's ModelState: the transform a model is baked with.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

public interface ModelState {
    default Transformation getRotation() { return Transformation.identity(); }
}
