// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: no client here to send slot changes to.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public void broadcastChanges() {}
}
