// Stand-in for Minecraft's HolderLookup: the registry lookup passed to item saving.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider { }
}
