/*
 * Client settings screen with a speed slider and an auto-collect toggle. Both settings are saved
 * through ClientHooks as soon as they change, and Done only returns to the parent screen.
 */
package dev.mero.maidairways.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SpeedScreen extends Screen {
    private final Screen parent;

    public SpeedScreen(Screen parent) {
        super(Component.translatable("config.maid_airways.category"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The slider position from 0 to 1 maps linearly to a speed from 10 to 100 percent: a
        // stored speed of 55 starts the slider at (55 - 10) / 90 = 0.5, and a position of 0.5
        // saves 10 + round(45) = 55.
        addRenderableWidget(new AbstractSliderButton(width / 2 - 110, height / 2 - 20, 220, 20, Component.empty(),
                (ClientHooks.SPEED.get() - 10) / 90.0) {
            { updateMessage(); }
            // The initializer block just above sets the label at construction, because the slider
            // is created with an empty message.
            @Override protected void updateMessage() {
                setMessage(Component.translatable("config.maid_airways.speed").append(": " + (10 + (int) Math.round(value * 90)) + "%"));
            }
            // Runs each time the value changes, so the speed is saved while dragging and not only
            // when Done is pressed.
            @Override protected void applyValue() { ClientHooks.saveSpeed(10 + (int) Math.round(value * 90)); }
        });
        // Flips the stored setting first, then rebuilds the label from the new value.
        Button collect = addRenderableWidget(Button.builder(collectLabel(), b -> {
            ClientHooks.saveAutoCollect(!ClientHooks.AUTO_COLLECT.get());
            b.setMessage(collectLabel());
        }).bounds(width / 2 - 110, height / 2 + 5, 220, 20).build());
        collect.setTooltip(Tooltip.create(Component.translatable("config.maid_airways.collect_hint")));
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 50, height / 2 + 35, 100, 20).build());
    }

    private Component collectLabel() {
        return Component.translatable("config.maid_airways.collect").append(": ")
                .append(Component.translatable(ClientHooks.AUTO_COLLECT.get() ? "options.on" : "options.off"));
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        renderBackground(g, mx, my, dt);
        g.drawCenteredString(font, title, width / 2, height / 2 - 55, 0xFFFFFF);
        for (Renderable widget : renderables) widget.render(g, mx, my, dt);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
