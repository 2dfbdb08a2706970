/*
 * Preview of a map trip offered by the server. It shows the requested and landing positions and
 * whether the landing was verified. The player can confirm by sending the offer's token back to
 * the server, or cancel, which returns to the screen this preview was opened from.
 */
package dev.mero.maidairways.client;

import dev.mero.maidairways.Network;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class MapTripScreen extends Screen {
    private final Screen parent;
    private final Network.MapOffer offer;

    public MapTripScreen(Screen parent, Network.MapOffer offer) {
        super(Component.translatable("gui.maid_airways.map_preview"));
        this.parent = parent;
        this.offer = offer;
    }

    @Override
    protected void init() {
        // Sends the token and disables the button so further clicks cannot send it again; the
        // screen stays open after confirming.
        addRenderableWidget(Button.builder(Component.translatable("gui.maid_airways.map_confirm"), b -> {
            Network.CHANNEL.sendToServer(new Network.MapConfirm(offer.token()));
            b.active = false;
        }).bounds(width / 2 - 105, height - 42, 102, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(width / 2 + 3, height - 42, 102, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Both Cancel and Escape return to the parent screen instead of closing all menus.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int x, int y, float partial) {
        renderBackground(g, x, y, partial);
        g.drawCenteredString(font, title, width / 2, 22, 0xFFE7CB91);
        BlockPos requested = offer.requested();
        BlockPos landing = offer.landing();
        g.drawCenteredString(font, Component.translatable("gui.maid_airways.map_requested",
                        requested.getX(), requested.getY(), requested.getZ()),
                width / 2, 53, 0xFFCCCCCC);
        g.drawCenteredString(font, Component.translatable("gui.maid_airways.map_landing",
                        landing.getX(), landing.getY(), landing.getZ()), width / 2, 73, 0xFF99EEAA);
        int row = 99;
        // The verified or unverified note wraps to at most 330 pixels, or the window width minus
        // 28 if that is smaller; each line is drawn 12 pixels below the one before.
        for (FormattedCharSequence line : font.split(Component.translatable(offer.verified()
                ? "gui.maid_airways.map_verified" : "gui.maid_airways.map_unverified"), Math.min(330, width - 28))) {
            g.drawCenteredString(font, line, width / 2, row, 0xFFDDCCAA);
            row += 12;
        }
        g.drawCenteredString(font, Component.translatable("gui.maid_airways.map_separate"), width / 2, height - 63, 0xFFAAAAAA);
        // Widgets are drawn after the text so they sit on top.
        for (Renderable widget : renderables) widget.render(g, x, y, partial);
    }
}
