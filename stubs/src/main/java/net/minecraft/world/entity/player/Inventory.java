// Stand-in for Minecraft 1.21.1's Inventory: 36 slots (slot 0 selected), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    public int selected;

    private static List<ItemStack> slots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.EMPTY);
        return Arrays.asList(slots);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack);
                return true;
            }
        }
        return false;
    }

    public void setChanged() {}
}
