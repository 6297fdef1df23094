package com.melnenix.voicechaos.event.shared;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

/**
 * Manages the Shared Health event.
 *
 * <h3>Purpose</h3>
 * All players in the world share one HP pool. Any damage or heal that reaches one
 * player is intercepted and applied to the shared pool, then immediately synced to
 * every player via {@code setHealth()}. When the pool depletes, the first player
 * who holds a Totem of Undying saves everyone with totem effects; if none is
 * present, every player is killed and the next player to respawn restores full HP.
 *
 * <h3>Trade-offs</h3>
 * <ul>
 *   <li>Absorption (gold hearts) is treated as an extra damage buffer: it is
 *       consumed first when the pool takes damage, and floors upward via
 *       {@code max()}.</li>
 *   <li>Max HP is fixed at {@value DEFAULT_MAX} (vanilla default).</li>
 *   <li>Duration is 15 minutes (18 000 server ticks).</li>
 * </ul>
 *
 * Intercepting damage and healing:
 *   Damage in {@link net.neoforged.neoforge.event.entity.living.LivingDamageEvent}
 *   is set to zero and {@link net.neoforged.neoforge.event.entity.living.LivingHealEvent}
 *   is cancelled before individual HP is changed, then the raw amount is redirected
 *   to the shared pool. This may interfere with mods that use the same events.
 *
 * Respawn pool reset:
 *   When the pool depletes without a totem, all players are killed and the first
 *   {@code PlayerRespawnEvent} (or login) afterwards resets the pool.
 */
public final class SharedHealthManager {

    /** 15 minutes at 20 ticks/sec. */
    public static final int DURATION_TICKS = 20 * 60 * 15;

    /** Vanilla default max health – used as the shared pool ceiling. */
    public static final float DEFAULT_MAX = 20.0f;

    // ── Active state ──────────────────────────────────────────────────────

    private static boolean active   = false;
    /**
     * -1 means no event is scheduled. tick() returns before comparing while active is false.
     */
    private static long    endTick  = -1;

    /** Current shared HP – the source of truth during the event. */
    static float sharedHealth     = DEFAULT_MAX;

    /** Current shared absorption (gold hearts) tracked by the system. */
    static float sharedAbsorption = 0f;

    /**
     * Set while the manager itself changes player health, so that
     * {@link SharedHealthEventHandler} ignores those changes instead of routing
     * them back into the pool.
     */
    static volatile boolean syncInProgress = false;

    /**
     * Set when the pool depletes and all players die. The first respawn or login
     * after this flag is set resets the pool instead of healing toward the old value.
     */
    private static boolean pendingPoolReset = false;

    private SharedHealthManager() {}

    // ── Public query ─────────────────────────────────────────────────────

    public static boolean isActive() { return active; }

    public static float getSharedAbsorption() { return sharedAbsorption; }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    public static void start(ServerLevel level) {
        active              = true;
        // For example, starting at game time 1000 ends at 19000.
        endTick             = level.getGameTime() + DURATION_TICKS;
        sharedHealth        = DEFAULT_MAX;
        sharedAbsorption    = 0f;
        syncAll(level);
        broadcastAll(level, Component.literal(
                "[Voice Chaos] ⚡ Shared Health activated for 15 minutes!"));
    }

    /**
     * Stops the event.
     *
     * @param killed {@code true} to skip the "ended" chat message.
     */
    public static void stop(ServerLevel level, boolean killed) {
        active  = false;
        endTick = -1;
        if (!killed) {
            broadcastAll(level, Component.literal(
                    "[Voice Chaos] Shared Health ended."));
        }
    }

    /** Called every server tick; stops the event once its end tick is reached. */
    public static void tick(ServerLevel level) {
        if (!active) return;
        // Using >= means the event still ends if the exact end tick is never observed.
        if (level.getGameTime() >= endTick) {
            stop(level, false);
            return;
        }
        // Re-sync health and absorption every second
        if (level.getGameTime() % 20 == 0) {
            syncAll(level);
        }
    }

    // ── Damage / heal interception ────────────────────────────────────────

    /**
     * Called from {@link SharedHealthEventHandler} when a player is about to
     * take damage. Returns {@code true} if the damage was routed to the shared
     * pool.
     *
     * <p>Absorption is consumed first. If it runs out, the remainder is applied
     * as loss to {@link #sharedHealth}.
     *
     * <p>If the pool drops to 0, {@link #onPoolDepleted} is called. The caller
     * must set the event damage to 0 to prevent the individual player from
     * dying independently of the pool.
     */
    public static boolean handleDamage(ServerLevel level, float rawDmg) {
        // While a sync or kill is running, damage is not routed. The return is false so callers
        // can tell.
        if (!active || syncInProgress) return false;

        float remaining = rawDmg;

        // Absorb hearts eat up the hit first
        if (sharedAbsorption > 0f) {
            // For example, 4 absorption and a 6-damage hit leave 0 absorption and take 2 from
            // health.
            float absorbed = Math.min(sharedAbsorption, remaining);
            sharedAbsorption -= absorbed;
            remaining        -= absorbed;
        }

        // Health is clamped at 0. A sync only happens while the pool is above 0, because the
        // depleted branch handles players itself.
        sharedHealth = Math.max(0f, sharedHealth - remaining);
        if (sharedHealth > 0f) syncAll(level);

        if (sharedHealth <= 0f) {
            onPoolDepleted(level);
        }

        return true; // damage intercepted
    }

    /**
     * Called from {@link SharedHealthEventHandler} when a player is about
     * to regain HP (food regen, potion, etc.).
     * Redirects the heal amount to the shared pool.
     *
     * @return {@code true} if intercepted
     */
    public static boolean handleHeal(ServerLevel level, float amount) {
        if (!active || syncInProgress) return false;

        // Heals are capped at 20. For example, 19 + 4 gives 20, not 23.
        sharedHealth = Math.min(DEFAULT_MAX, sharedHealth + amount);
        syncAll(level);
        return true;
    }

    /**
     * Records a new absorption amount and syncs all players.
     *
     * <p>The larger of the previously tracked value and the new one is kept.
     */
    public static void handleAbsorption(ServerLevel level, float currentAbsorption) {
        if (!active || syncInProgress) return;
        // A smaller incoming value never lowers the tracked absorption. It only drops when damage
        // consumes it.
        sharedAbsorption = Math.max(sharedAbsorption, currentAbsorption);
        syncAll(level);
    }

    // ── Player join / respawn ─────────────────────────────────────────────

    /** Called when a player logs in – sync pool so they don't start at full HP. */
    public static void onPlayerJoin(ServerPlayer newPlayer) {
        if (!active) return;
        // A login while a reset is pending refills the pool first. The newcomer then receives full
        // HP, not 0.
        if (pendingPoolReset) onPlayerRespawn(newPlayer.serverLevel()); // a live player refills a depleted pool
        applyToPlayer(newPlayer);
    }

    /**
     * Called when any player respawns. If the pool was previously depleted, the
     * pool is reset to full HP; everyone then gets synced.
     */
    public static void onPlayerRespawn(ServerLevel level) {
        if (!active) return;

        // Only the first respawn or login after a depletion resets the pool. Later respawns just
        // resync.
        if (pendingPoolReset) {
            pendingPoolReset = false;
            sharedHealth     = DEFAULT_MAX;
            sharedAbsorption = 0f;
            // Fall through to the normal syncAll below
        }

        syncAll(level);
    }

    // ── Pool depleted ─────────────────────────────────────────────────────

    private static void onPoolDepleted(ServerLevel level) {
        // The first player in level.players() order with a totem in either hand saves everyone.
        ServerPlayer holder = findTotemHolder(level);

        if (holder != null) {
            // The totem is consumed and its effects applied here, because the
            // damage was zeroed and the vanilla totem logic does not run.
            consumeTotem(holder);
            // Everyone ends at 1 HP plus 4 absorption.
            sharedHealth     = 1.0f;
            sharedAbsorption = 4.0f;
            // Apply totem effects to everyone
            for (ServerPlayer p : List.copyOf(level.players())) {
                applyTotemEffects(p);
            }
            syncAll(level);
        } else {
            // No totem – everyone dies via genericKill
            syncInProgress = true;
            try {
                for (ServerPlayer p : List.copyOf(level.players())) {
                    p.hurt(p.damageSources().genericKill(), Float.MAX_VALUE);
                }
            } finally {
                syncInProgress = false;
            }
            // The next respawn will restore the pool
            pendingPoolReset = true;
        }
    }

    private static ServerPlayer findTotemHolder(ServerLevel level) {
        for (ServerPlayer p : level.players()) {
            // Only checks hands, not inventory – matches vanilla totem trigger
            if (p.getMainHandItem().is(Items.TOTEM_OF_UNDYING)) return p;
            if (p.getOffhandItem().is(Items.TOTEM_OF_UNDYING))  return p;
        }
        return null;
    }

    private static void consumeTotem(ServerPlayer holder) {
        // The main hand is checked first, matching findTotemHolder, so the totem that was found is
        // the one shrunk.
        if (holder.getMainHandItem().is(Items.TOTEM_OF_UNDYING)) {
            holder.getMainHandItem().shrink(1);
        } else if (holder.getOffhandItem().is(Items.TOTEM_OF_UNDYING)) {
            holder.getOffhandItem().shrink(1);
        }
    }

    /** Mirrors vanilla totem effect list. */
    private static void applyTotemEffects(ServerPlayer p) {
        p.removeAllEffects();
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION,    900, 1));
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION,      100, 1));
    }

    // ── Sync helpers ──────────────────────────────────────────────────────

    /**
     * Sets health + absorption on every player in the level.
     *
     * <p>Sets {@link #syncInProgress} while doing so, so the event handlers
     * ignore the resulting health changes.
     */
    static void syncAll(ServerLevel level) {
        // A nested call returns at once. The outer loop already applies the current pool to every
        // player.
        if (syncInProgress) return; // avoid re-entrant sync
        syncInProgress = true;
        try {
            for (ServerPlayer p : level.players()) {
                applyToPlayer(p);
            }
        } finally {
            syncInProgress = false;
        }
    }

    private static void applyToPlayer(ServerPlayer p) {
        // Dead players are skipped. They are synced when onPlayerRespawn runs.
        if (p.isDeadOrDying()) return; // skip dead players
        p.setHealth(sharedHealth);
        p.setAbsorptionAmount(sharedAbsorption);
    }

    /**
     * Only players in the given level receive the message.
     */
    private static void broadcastAll(ServerLevel level, Component msg) {
        for (ServerPlayer p : level.players()) {
            p.sendSystemMessage(msg);
        }
    }
}
