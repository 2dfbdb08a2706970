/*
 * Bakes the journal's item model. extrusionElements thresholds the cover sprite's alpha into a
 * mask and runs the vanilla item model generator on it, which gives front and back faces plus side
 * elements that trace the opaque pixels. bake then keeps the generated cover UVs on the two
 * Z-facing faces and maps the whole "edge" sprite onto every other face, adding all of them as
 * unculled faces of a SimpleBakedModel whose particle is the cover.
 */
package dev.mero.maidairways.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.ItemModelGenerator;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.server.packs.resources.ResourceMetadata;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IUnbakedGeometry;
import net.neoforged.neoforge.client.model.geometry.UnbakedGeometryHelper;

/**
 * The journal's geometry: the cover's silhouette extruded like a vanilla item,
 * with its sides textured by a separate edge sprite.
 */
public final class JournalGeometry implements IUnbakedGeometry<JournalGeometry> {
    @Override
    public BakedModel bake(IGeometryBakingContext context, ModelBaker baker,
                           Function<Material, TextureAtlasSprite> sprites, ModelState state, ItemOverrides overrides) {
        // The model must supply both "layer0" and "edge" textures.
        var cover = sprites.apply(context.getMaterial("layer0"));
        var edge = sprites.apply(context.getMaterial("edge"));
        // The model's root transform is folded into the bake state, so every face is baked with
        // it.
        var transform = UnbakedGeometryHelper.composeRootTransformIntoModelState(state, context.getRootTransform());
        // The flags set no ambient occlusion and no 3D GUI rendering; block light follows the
        // model context.
        var builder = new SimpleBakedModel.Builder(false, context.useBlockLight(), false,
                context.getTransforms(), overrides).particle(cover);
        for (var element : extrusionElements(cover)) {
            for (var entry : element.faces.entrySet()) {
                var side = entry.getKey();
                // Z-facing faces are the front and back; any other face is part of the rim.
                boolean rim = side.getAxis() != Direction.Axis.Z;
                var face = rim
                        // the sides use the whole edge texture
                        ? new BlockElementFace(null, -1, "edge",
                                new BlockFaceUV(new float[]{0, 0, 16, 16}, 0))
                        : entry.getValue();
                builder.addUnculledFace(BlockModel.bakeFace(element, face, rim ? edge : cover, side,
                        transform));
            }
        }
        return builder.build();
    }

    private static List<BlockElement> extrusionElements(
            TextureAtlasSprite cover) {
        int width = cover.contents().width();
        int height = cover.contents().height();
        // A hard alpha mask of the cover, so the generated sides follow its
        // opaque pixels.
        var mask = new NativeImage(width, height, true);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Alpha is the top byte of frame 0's pixel; 128 and up is opaque, so 127 counts as
                // a hole.
                int alpha = cover.getPixelRGBA(0, x, y) >>> 24;
                // -1 sets every bit (opaque white), 0 is fully transparent.
                mask.setPixelRGBA(x, y, alpha >= 128 ? -1 : 0);
            }
        }
        // Closing the contents releases the mask image.
        try (var contents = new SpriteContents(
                cover.contents().name(),
                new FrameSize(width, height),
                mask, ResourceMetadata.EMPTY)) {
            var elements = new ItemModelGenerator()
                    .processFrames(0, "layer0", contents);
            // NeoForge's seam fix is applied with the real cover sprite, not the mask.
            return net.neoforged.neoforge.client.ClientHooks.fixItemModelSeams(elements, cover);
        }
    }
}
