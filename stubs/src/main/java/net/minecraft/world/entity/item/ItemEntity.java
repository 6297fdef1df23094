// Stand-in for Minecraft 1.21.1's ItemEntity: an item lying in the world (which item does not matter here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public ItemEntity(Level level, double x, double y, double z) {
        super(level);
        moveTo(x, y, z);
    }
}
