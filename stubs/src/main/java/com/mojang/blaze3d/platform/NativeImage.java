// Stand-in for Mojang's NativeImage: an in-memory image of packed ABGR pixels, read from PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    /**
     * Unlike the real image, this one has no bounds check, so an x past the width silently reads
     * or writes the next row instead of throwing.
     */
    public NativeImage(int width, int height, boolean clear) { this.width = width; this.height = height; pixels = new int[width * height]; }
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        NativeImage image = new NativeImage(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < png.getHeight(); y++)
            for (int x = 0; x < png.getWidth(); x++) {
                int argb = png.getRGB(x, y);
                image.setPixelRGBA(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
            }
        return image;
    }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPixelRGBA(int x, int y) { check(); return pixels[x + y * width]; }
    public void setPixelRGBA(int x, int y, int abgr) { check(); pixels[x + y * width] = abgr; }
    private void check() { if (pixels == null) throw new IllegalStateException("Image is not allocated."); }
    @Override public void close() { pixels = null; }
}
