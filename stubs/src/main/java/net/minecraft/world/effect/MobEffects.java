// Stand-in for Minecraft 1.21.1's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect MOVEMENT_SPEED = new MobEffect("speed");
    public static final MobEffect JUMP = new MobEffect("jump_boost");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");
    public static final MobEffect ABSORPTION = new MobEffect("absorption");
}
