package dev.mero.maidairways.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** The name field on the journal's detail page. */
final class JournalNameBox extends EditBox {
    JournalNameBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
    }
}
