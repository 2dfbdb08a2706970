// Stand-in for Minecraft's Screen: widgets built by init (and again by rebuildWidgets), input
// passed to them, rendering, and the NeoForge init event after each build.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    public final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }
    protected void init() { }
    protected void rebuildWidgets() {
        renderables.clear();
        children.clear();
        init();
        // Only Init.Post is posted here; NeoForge also posts Init.Pre before the screen's own init
        // runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addWidget));
    }
    private void addWidget(GuiEventListener widget) {
        children.add(widget);
        if (widget instanceof Renderable r) renderables.add(r);
    }
    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        addWidget(widget);
        return widget;
    }
    public List<? extends GuiEventListener> children() { return children; }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
    }
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.fill(0, 0, width, height, 0xC0101010); }
    public void onClose() { minecraft.setScreen(null); }
    public void removed() { }
    public boolean isPauseScreen() { return true; }

    /** The click goes to the first child under the mouse, which takes the focus. */
    @Override public boolean mouseClicked(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(x, y, button)) {
                children.forEach(c -> c.setFocused(c == child));
                return true;
            }
        }
        return false;
    }
    @Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        // The game sends drags to the focused child, not to the child under the mouse.
        for (GuiEventListener child : List.copyOf(children)) if (child.isMouseOver(x, y) && child.mouseDragged(x, y, button, dx, dy)) return true;
        return false;
    }
    @Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        for (GuiEventListener child : List.copyOf(children)) if (child.isMouseOver(x, y) && child.mouseScrolled(x, y, horizontal, vertical)) return true;
        return false;
    }
    @Override public boolean charTyped(char c, int modifiers) {
        // Offered to every child in turn; the game offers typed characters and keys only to the
        // focused child.
        for (GuiEventListener child : List.copyOf(children)) if (child.charTyped(c, modifiers)) return true;
        return false;
    }
    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // There is no Escape-to-close or Tab navigation here, which the game's Screen handles
        // before its children.
        for (GuiEventListener child : List.copyOf(children)) if (child.keyPressed(key, scanCode, modifiers)) return true;
        return false;
    }
}
