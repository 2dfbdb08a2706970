// Stand-in for Minecraft's AbstractContainerMenu: the player's open menu.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public void broadcastChanges() { }
}
