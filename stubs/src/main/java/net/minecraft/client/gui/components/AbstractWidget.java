// Stand-in for Minecraft's AbstractWidget: a positioned, clickable element with a message and tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int width, height;
    private int x, y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    protected boolean isHovered;
    public boolean active = true, visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public Tooltip getTooltip() { return tooltip; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isActive() { return active && visible; }
    public boolean isHoveredOrFocused() { return isHovered || focused; }
    @Override public boolean isFocused() { return focused; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override public final void render(GuiGraphics g, int mx, int my, float dt) {
        if (!visible) return;
        isHovered = isMouseOver(mx, my);
        // The real widget also shows its tooltip while hovered; here the tooltip is only stored.
        renderWidget(g, mx, my, dt);
    }
    protected abstract void renderWidget(GuiGraphics g, int mx, int my, float dt);

    @Override public boolean mouseClicked(double mx, double my, int button) {
        // No click sound is played, unlike the real widget.
        if (!isActive() || button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }
    public void onClick(double mx, double my) { }
}
