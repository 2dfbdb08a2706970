// Stand-in for Xaero's world map RightClickOption: one entry of a right-click menu.
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    private final String name;
    private boolean active = true;

    public RightClickOption(String name, int index, IRightClickableElement target) { this.name = name; }
    public abstract void onAction(Screen screen);
    public RightClickOption setActive(boolean active) { this.active = active; return this; }
    public boolean isActive() { return active; }
    public String getDisplayName() { return Component.translatable(name).getString(); }
    /** A click on the entry: inactive entries do nothing. */
    public void onSelected(Screen screen) { if (active) onAction(screen); }
}
