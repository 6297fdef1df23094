// Stand-in for Minecraft 1.21.1's Items: the items the mod uses, and a few to give players.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    public static final Item AIR = new Item("air");
    public static final Item MUSIC_DISC_13 = new Item("music_disc_13");
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item DIAMOND_HELMET = new Item("diamond_helmet");
}
