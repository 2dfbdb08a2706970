// Stand-in for Minecraft's ItemOverrides: predicate overrides (none here).
package net.minecraft.client.renderer.block.model;

public final class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
