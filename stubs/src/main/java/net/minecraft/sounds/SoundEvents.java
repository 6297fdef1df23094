// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent LIGHTNING_BOLT_IMPACT = new SoundEvent("entity.lightning_bolt.impact");
}
