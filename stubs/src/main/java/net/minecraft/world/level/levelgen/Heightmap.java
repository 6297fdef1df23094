// Stand-in for Minecraft 1.21.1's Heightmap: the kinds of column height.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
