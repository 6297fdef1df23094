// Stand-in for Minecraft 1.21.1's Blocks: the blocks of the flat world and those the mod reads or places.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", false, true);
    public static final Block CAVE_AIR = new Block("cave_air", false, true);
    public static final Block VOID_AIR = new Block("void_air", false, true);
    public static final Block WATER = new Block("water", false, false);
    public static final Block LAVA = new Block("lava", false, false);
    public static final Block STONE = new Block("stone", true, false);
    public static final Block GRASS_BLOCK = new Block("grass_block", true, false);
    public static final Block BEDROCK = new Block("bedrock", true, false);
    public static final Block ICE = new Block("ice", true, false);
    public static final Block PACKED_ICE = new Block("packed_ice", true, false);
    public static final Block BLUE_ICE = new Block("blue_ice", true, false);
    public static final Block FROSTED_ICE = new Block("frosted_ice", true, false);
    public static final Block JUKEBOX = new Block("jukebox", true, false);
}
