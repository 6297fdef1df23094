// Stand-in for Minecraft 1.21.1's Block: a block type with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean solid, boolean air) {
        this.name = name;
        this.defaultState = new BlockState(this, solid, air);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
