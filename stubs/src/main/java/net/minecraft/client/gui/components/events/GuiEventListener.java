// Stand-in for Minecraft's GuiEventListener: mouse and keyboard input to a screen element.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) { return false; }
    default boolean mouseDragged(double x, double y, int button, double dx, double dy) { return false; }
    default boolean mouseScrolled(double x, double y, double horizontal, double vertical) { return false; }
    default boolean charTyped(char c, int modifiers) { return false; }
    default boolean keyPressed(int key, int scanCode, int modifiers) { return false; }
    default boolean isMouseOver(double x, double y) { return false; }
    /**
     * These focus methods are no-op defaults here; the game's listener declares them abstract.
     */
    default void setFocused(boolean focused) { }
    default boolean isFocused() { return false; }
}
