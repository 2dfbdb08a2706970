// Stand-in for Minecraft's SpriteContents: a sprite's name, size and image (one frame).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceMetadata;

public class SpriteContents implements AutoCloseable {
    private final ResourceLocation name;
    private final FrameSize size;
    private final NativeImage image;

    public SpriteContents(ResourceLocation name, FrameSize size, NativeImage image, ResourceMetadata metadata) {
        this.name = name; this.size = size; this.image = image;
    }
    public ResourceLocation name() { return name; }
    public int width() { return size.width(); }
    public int height() { return size.height(); }
    public NativeImage getOriginalImage() { return image; }
    /**
     * The frame is ignored; the game reads the pixel at that frame's offset in the image.
     */
    public boolean isTransparent(int frame, int x, int y) { return (image.getPixelRGBA(x, y) >>> 24) == 0; }
    @Override public void close() { image.close(); }
}
