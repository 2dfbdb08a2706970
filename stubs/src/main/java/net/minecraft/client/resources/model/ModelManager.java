// Stand-in for Minecraft's model loading: reads an item model JSON, resolves its "loader" through
// the registered geometry loaders and bakes it with sprites read from the textures it names.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.math.Transformation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceMetadata;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

/**
 * Unlike the game's ModelManager, which reloads every model from resource packs into stitched
 * atlases, this loads one item model on demand from the classpath.
 */
public final class ModelManager {
    public static final Map<ResourceLocation, IGeometryLoader<?>> LOADERS = new HashMap<>();
    private static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public static BakedModel bakeItemModel(ResourceLocation item) { return bakeItemModel(item, sprites()); }

    /** Bakes with the given sprite getter, as the model bakery bakes with the atlas's sprites. */
    public static BakedModel bakeItemModel(ResourceLocation item, Function<Material, TextureAtlasSprite> sprites) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(open(item.getNamespace(), "models/item/" + item.getPath() + ".json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        var loader = LOADERS.get(ResourceLocation.parse(json.get("loader").getAsString()));
        if (loader == null) throw new IllegalStateException("No geometry loader " + json.get("loader") + " for " + item);
        JsonObject textures = json.getAsJsonObject("textures");
        // Only gui_light is read from the JSON; parent and display transforms are not, so the
        // context reports an identity root and no transforms.
        boolean blockLight = !json.has("gui_light") || json.get("gui_light").getAsString().equals("side");
        IGeometryBakingContext context = new IGeometryBakingContext() {
            public Material getMaterial(String name) { return new Material(BLOCK_ATLAS, ResourceLocation.parse(textures.get(name).getAsString())); }
            public Transformation getRootTransform() { return Transformation.identity(); }
            public boolean useBlockLight() { return blockLight; }
            public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
        };
        return loader.read(json, null).bake(context, new ModelBaker() { }, sprites, new ModelState() { }, ItemOverrides.EMPTY);
    }

    /** Sprites read from assets/NAMESPACE/textures/PATH.png. */
    public static Function<Material, TextureAtlasSprite> sprites() {
        return material -> {
            ResourceLocation id = material.texture();
            // Each material becomes a fresh sprite read from its own PNG, not a region of a
            // stitched atlas.
            try (InputStream in = open(id.getNamespace(), "textures/" + id.getPath() + ".png")) {
                NativeImage image = NativeImage.read(in);
                return new TextureAtlasSprite(material.atlasLocation(), new SpriteContents(id, new FrameSize(image.getWidth(), image.getHeight()), image, ResourceMetadata.EMPTY));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    private static InputStream open(String namespace, String path) {
        InputStream in = ModelManager.class.getResourceAsStream("/assets/" + namespace + "/" + path);
        if (in == null) throw new IllegalStateException("Missing resource assets/" + namespace + "/" + path);
        return in;
    }
}
