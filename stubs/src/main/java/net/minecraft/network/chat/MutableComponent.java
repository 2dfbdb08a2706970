// Stand-in for Minecraft's MutableComponent: a component with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public String getKey() { return key; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(literal != null ? literal : Language.getInstance().format(key, args));
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }
    /**
     * Gives the resolved text, unlike the game, whose toString shows the component's structure.
     */
    @Override public String toString() { return getString(); }
}
