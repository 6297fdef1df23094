// Stand-in for Minecraft 1.21.1's Direction: the four horizontal directions (yaw 0 faces south, +z).
package net.minecraft.core;

public enum Direction {
    SOUTH(0, 1),
    WEST(-1, 0),
    NORTH(0, -1),
    EAST(1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepZ() {
        return stepZ;
    }

    public static Direction fromYRot(double yRot) {
        return values()[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }
}
