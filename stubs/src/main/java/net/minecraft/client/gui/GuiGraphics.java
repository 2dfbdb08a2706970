// Stand-in for Minecraft's GuiGraphics: paints fills, text, items and tooltips into an image, keeping the strings drawn.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws straight into the image with no pose stack or render buffers, so no transform or scissor
 * applies, unlike the real class.
 */
public class GuiGraphics {
    private final BufferedImage image;
    /** Each string drawn, in order, as it reads on screen. */
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(BufferedImage image) { this.image = image; }
    public BufferedImage image() { return image; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++)
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) blend(x, y, color);
    }
    private void blend(int x, int y, int color) {
        int a = color >>> 24, under = image.getRGB(x, y), result = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8)
            result |= ((((color >> shift) & 255) * a + ((under >> shift) & 255) * (255 - a)) / 255) << shift;
        image.setRGB(x, y, result);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) paint(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paint(font, text, x, y, color);
        return x + font.width(text);
    }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) { drawCenteredString(font, text.text(), x, y, color); }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    private void paint(Font font, String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++) {
            int[] rows = font.glyph(text.charAt(i));
            for (int r = 0; r < 5; r++)
                for (int c = 0; c < 3; c++)
                    if ((rows[r] >> (2 - c) & 1) != 0) fill(x + i * 6 + 1 + c, y + 2 + r, x + i * 6 + 2 + c, y + 3 + r, color);
        }
    }

    /** Items are drawn as a 16x16 swatch coloured from the item's id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int color = 0xFF000000 | String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() & 0xFFFFFF;
        fill(x, y, x + 16, y + 16, 0xFF202020);
        fill(x + 1, y + 1, x + 15, y + 15, color);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Wraps the text at 200 pixels, which the real single-component tooltip does not, and the
        // box is never moved to stay on screen.
        var lines = font.split(text, 200);
        int width = lines.stream().mapToInt(font::width).max().orElse(0), x = mouseX + 12, y = mouseY - 12;
        fill(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (FormattedCharSequence line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
