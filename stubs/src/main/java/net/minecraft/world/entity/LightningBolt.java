// Stand-in for Minecraft 1.21.1's LightningBolt: it stays where it struck; no fire or damage here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(Level level) {
        super(level);
    }
}
