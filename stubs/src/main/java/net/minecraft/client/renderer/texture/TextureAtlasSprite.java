// Stand-in for Minecraft's TextureAtlasSprite: a sprite that fills its own atlas (UV 0..1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlas, SpriteContents contents) { this.atlas = atlas; this.contents = contents; }
    public ResourceLocation atlasLocation() { return atlas; }
    public SpriteContents contents() { return contents; }
    public int getPixelRGBA(int frame, int x, int y) { return contents.getOriginalImage().getPixelRGBA(x, y); }
    /**
     * Returns the fraction as is; the game scales it into the sprite's atlas region.
     */
    public float getU(float fraction) { return fraction; }
    public float getV(float fraction) { return fraction; }
}
