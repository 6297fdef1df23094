// Stand-in for Minecraft 1.21.1's Mob: a living entity with AI (none runs here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(Level level) {
        super(level);
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }
}
