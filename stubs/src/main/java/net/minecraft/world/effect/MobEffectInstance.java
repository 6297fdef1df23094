// Stand-in for Minecraft 1.21.1's MobEffectInstance: an effect with amplifier and ticks left.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * The last three flags are dropped; Minecraft keeps them.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier,
                             boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffect getEffect() {
        return effect;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tickDown() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + " " + amplifier + " (" + duration + " ticks)";
    }
}
