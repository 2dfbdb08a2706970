// Stand-in for NeoForge's IGeometryBakingContext: what a model file gives its geometry.
package net.neoforged.neoforge.client.model.geometry;

import com.mojang.math.Transformation;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.Material;

public interface IGeometryBakingContext {
    Material getMaterial(String name);
    Transformation getRootTransform();
    boolean useBlockLight();
    ItemTransforms getTransforms();
}
