// Stand-in for Minecraft's KeyMapping: a bound key that counts presses and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.key = type.getOrCreate(keyCode);
    }
    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return down; }
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    public Component getTranslatedKeyMessage() {
        return Component.literal(key.type() == InputConstants.Type.MOUSE ? "Button " + (key.value() + 1) : String.valueOf((char) key.value()));
    }

    /** A press of the key: every registered mapping bound to it counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) if (m.key.equals(key)) m.clickCount++;
    }
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) if (m.key.equals(key)) m.down = down;
    }
}
