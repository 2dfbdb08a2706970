// Stand-in for Minecraft's Font: a plain fixed-width font, 6 pixels a character, with 3x5 glyphs.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:;!?-+/()<>%#'\"_=[]*&@\u00b7";
    /** Five rows a glyph, top first, each an octal digit whose bits are the left, middle and right pixels. */
    private static final String ROWS = "257556565634443655567464774644345535575572227111525565544447577556555525552656442556365655"
            + "342167222255557555525577555255552227124775557262276124761216557117461634757711227575775716"
            + "000020002402020020242220261202007000272011244122214222412421421245124557575220005500000007"
            + "07070644463111352500252537574300200";

    public int width(String text) { return text.length() * 6; }
    public int width(FormattedText text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(text.text()); }

    public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / 6))); }

    /** Breaks at spaces (and explicit line breaks) so each line fits the width. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }

    /** The glyph's pixel rows for a character; unknown characters draw as a question mark. */
    int[] glyph(char c) {
        int index = CHARS.indexOf(Character.toUpperCase(c));
        if (c == ' ') return new int[5];
        if (index < 0) index = CHARS.indexOf('?');
        int[] rows = new int[5];
        for (int r = 0; r < 5; r++) rows[r] = ROWS.charAt(index * 5 + r) - '0';
        return rows;
    }
}
