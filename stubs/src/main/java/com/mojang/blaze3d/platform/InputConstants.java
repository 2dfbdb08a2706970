// Stand-in for Mojang's InputConstants: keyboard and mouse keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) { }
}
