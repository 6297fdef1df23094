/*
 * Swaps two players' position, view direction and full inventory, then pushes the changed
 * inventories to both clients.
 */
package com.melnenix.voicechaos.event.random.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Полный обмен позиции и инвентаря двух игроков.
 */
public final class PlayerSwapService {
    private PlayerSwapService() {}

    /**
     * The first player's position and rotation are saved before the teleport, because the second
     * player is sent to those values afterwards.
     */
    public static void swap(ServerPlayer first, ServerPlayer second) {
        double x1 = first.getX();
        double y1 = first.getY();
        double z1 = first.getZ();
        float yRot1 = first.getYRot();
        float xRot1 = first.getXRot();

        first.teleportTo(second.getX(), second.getY(), second.getZ());
        first.setYRot(second.getYRot());
        first.setXRot(second.getXRot());

        second.teleportTo(x1, y1, z1);
        second.setYRot(yRot1);
        second.setXRot(xRot1);

        // Inventories are swapped after both teleports, then each open menu broadcasts the changes
        // to its client.
        swapInventory(first, second);
        first.containerMenu.broadcastChanges();
        second.containerMenu.broadcastChanges();
    }

    private static void swapInventory(ServerPlayer first, ServerPlayer second) {
        // Snapshots of both sides are taken before any assignment, since assigning overwrites the
        // source lists.
        List<ItemStack> firstMain = copy(first.getInventory().items);
        List<ItemStack> secondMain = copy(second.getInventory().items);
        List<ItemStack> firstArmor = copy(first.getInventory().armor);
        List<ItemStack> secondArmor = copy(second.getInventory().armor);
        ItemStack firstOff = first.getInventory().offhand.getFirst().copy();
        ItemStack secondOff = second.getInventory().offhand.getFirst().copy();

        assign(first.getInventory().items, secondMain);
        assign(second.getInventory().items, firstMain);

        assign(first.getInventory().armor, secondArmor);
        assign(second.getInventory().armor, firstArmor);

        // The offhand is a single slot, so only index 0 is exchanged.
        first.getInventory().offhand.set(0, secondOff);
        second.getInventory().offhand.set(0, firstOff);

        first.getInventory().setChanged();
        second.getInventory().setChanged();
    }

    private static List<ItemStack> copy(List<ItemStack> src) {
        List<ItemStack> out = new ArrayList<>(src.size());
        for (ItemStack s : src) out.add(s.copy());
        return out;
    }

    /**
     * Copies each slot again on assignment. It relies on src being at least as long as target,
     * which holds because every player's inventory lists have the same sizes.
     */
    private static void assign(List<ItemStack> target, List<ItemStack> src) {
        for (int i = 0; i < target.size(); i++) {
            target.set(i, src.get(i).copy());
        }
    }
}
