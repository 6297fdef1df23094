// Stand-in for Minecraft 1.21.1's LivingEntity: health (max 20), absorption and effects; hurt and heal
// go through NeoForge's LivingDamageEvent.Pre and LivingHealEvent.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = getMaxHealth();
    private float absorption;

    protected LivingEntity(Level level) {
        super(level);
    }

    /**
     * This is fixed at 20 here, while Minecraft reads the max-health attribute.
     */
    public float getMaxHealth() {
        return 20f;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(getMaxHealth(), health));
    }

    public boolean isDeadOrDying() {
        return health <= 0f;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0f, absorption);
    }

    /** Absorption takes the hit first; the rest is posted as LivingDamageEvent.Pre, whose new damage is taken. */
    public boolean hurt(DamageSource source, float amount) {
        // There is no armour, invulnerability window or damage-source check here, so back-to-back
        // hits all land, unlike in Minecraft.
        if (isDeadOrDying()) return false;
        float absorbed = Math.min(absorption, amount);
        setAbsorptionAmount(absorption - absorbed);
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, amount - absorbed));
        setHealth(health - event.getNewDamage());
        return true;
    }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0 && !isDeadOrDying()) setHealth(health + event.getAmount());
    }

    public boolean addEffect(MobEffectInstance effect) {
        // This replaces any instance of the same effect, whereas Minecraft merges the new one into
        // the existing instance.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** One tick of the effects' durations; those that run out end. */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tickDown());
    }
}
