// Stand-in for Minecraft's RegistryAccess: the game's one set of registries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess GAME = new RegistryAccess() { };
}
