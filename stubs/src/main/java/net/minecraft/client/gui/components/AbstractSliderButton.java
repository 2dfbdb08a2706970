// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }
    protected abstract void updateMessage();
    protected abstract void applyValue();

    private void setValue(double next) {
        double old = value;
        value = Math.max(0, Math.min(1, next));
        if (old != value) applyValue();
        updateMessage();
    }
    /**
     * There is no key handling here, whereas the real slider also steps with the left and right
     * arrow keys.
     */
    private void setValueFromMouse(double mx) { setValue((mx - (getX() + 4)) / (width - 8)); }
    @Override public void onClick(double mx, double my) { setValueFromMouse(mx); }
    @Override public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (!isActive()) return false;
        setValueFromMouse(mx);
        return true;
    }
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float dt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF333333);
        int knob = getX() + (int) (value * (width - 8));
        g.fill(knob, getY(), knob + 8, getY() + height, 0xFFA0A0A0);
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
