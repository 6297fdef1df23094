// Stand-in for Minecraft 1.21.1's Mob: a living entity with AI (none runs here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level) {
        super(level);
    }

    /** No AI runs in the stand-in either way. */
    public void setNoAi(boolean noAi) {}
}
