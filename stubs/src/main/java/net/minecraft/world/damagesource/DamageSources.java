// Stand-in for Minecraft 1.21.1's DamageSources: the damage causes used here.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic");
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }

    public DamageSource fall() {
        return new DamageSource("fall");
    }
}
