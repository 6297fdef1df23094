// Stand-in for Minecraft 1.21.1's BlockState: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;
    private final boolean solid;
    private final boolean air;

    public BlockState(Block block, boolean solid, boolean air) {
        this.block = block;
        this.solid = solid;
        this.air = air;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return air;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
