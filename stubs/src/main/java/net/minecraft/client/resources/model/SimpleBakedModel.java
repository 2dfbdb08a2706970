// Stand-in for Minecraft's SimpleBakedModel: quads with light and display settings.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public record SimpleBakedModel(List<BakedQuad> quads, boolean hasAmbientOcclusion, boolean usesBlockLight, boolean isGui3d,
        TextureAtlasSprite getParticleIcon, ItemTransforms getTransforms) implements BakedModel {
    @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) { return side == null ? quads : List.of(); }

    public static class Builder {
        private final List<BakedQuad> quads = new ArrayList<>();
        private final boolean ambientOcclusion, blockLight, gui3d;
        private final ItemTransforms transforms;
        private TextureAtlasSprite particle;

        /**
         * The overrides argument is ignored in this stub, unlike the game's builder, which keeps
         * it for the built model's item overrides.
         */
        public Builder(boolean hasAmbientOcclusion, boolean usesBlockLight, boolean isGui3d, ItemTransforms transforms, ItemOverrides overrides) {
            ambientOcclusion = hasAmbientOcclusion; blockLight = usesBlockLight; gui3d = isGui3d; this.transforms = transforms;
        }
        public Builder particle(TextureAtlasSprite sprite) { particle = sprite; return this; }
        public Builder addUnculledFace(BakedQuad quad) { quads.add(quad); return this; }
        public BakedModel build() {
            if (particle == null) throw new IllegalStateException("Missing particle!");
            return new SimpleBakedModel(List.copyOf(quads), ambientOcclusion, blockLight, gui3d, particle, transforms);
        }
    }
}
