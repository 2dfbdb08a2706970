// Stand-in for Minecraft's StringUtil: drops the characters chat does not allow.
package net.minecraft.util;

public final class StringUtil {
    public static String filterText(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) if (c != '\u00a7' && c >= ' ' && c != 127) b.append(c);
        return b.toString();
    }
}
