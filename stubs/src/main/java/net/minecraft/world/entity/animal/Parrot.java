// Stand-in for Minecraft 1.21.1's Parrot.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Parrot extends Mob {
    public Parrot(Level level) {
        super(level);
    }
}
