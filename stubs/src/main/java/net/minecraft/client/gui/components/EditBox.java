// Stand-in for Minecraft's EditBox: a text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }
    public String getValue() { return value; }
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }
    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value);
    }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextColor(int color) { textColor = color; }
    /**
     * Always appends at the end: there is no cursor or selection, unlike the real box.
     */
    public void insertText(String text) { setValue(value + StringUtil.filterText(text)); }

    @Override public void onClick(double mx, double my) { setFocused(true); }
    @Override public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !isActive()) return false;
        insertText(String.valueOf(c));
        return true;
    }
    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only backspace is handled; the real box also takes delete, arrows, home, end and
        // clipboard shortcuts.
        if (!isFocused() || key != BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float dt) {
        if (bordered) g.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, 0xFFA0A0A0);
        g.drawString(font, value + (isFocused() ? "_" : ""), getX() + 2, getY() + (height - 8) / 2, textColor, false);
    }
}
