// Stand-in for Mojang's Window: the GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private int width = 400, height = 300;

    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }
}
