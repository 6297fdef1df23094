package com.melnenix.voicechaos.event.shared;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Routes health-critical events to {@link SharedHealthManager}.
 *
 * <p>Invariants:
 * <ul>
 *   <li>The damage, heal and join handlers are {@link EventPriority#HIGH} so they
 *       run before normal-priority listeners.</li>
 *   <li>When {@link SharedHealthManager#isActive()} == {@code false} the damage and
 *       heal handlers return immediately with no side effects.</li>
 *   <li>The {@link SharedHealthManager#syncInProgress} guard keeps health changes
 *       made by the manager itself from being routed back into the pool.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "voice_chaos_by_11kartoshek")
public final class SharedHealthEventHandler {

    private SharedHealthEventHandler() {}

    // ── Damage ────────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!SharedHealthManager.isActive()) return;
        // The manager sets this flag while it changes health itself, for example the genericKill
        // in onPoolDepleted. Those changes must reach players directly and not re-enter the pool.
        if (SharedHealthManager.syncInProgress) return;

        ServerLevel level = player.serverLevel();
        float raw = event.getNewDamage();
        // Zero or negative damage passes through untouched and never touches the pool.
        if (raw <= 0f) return;

        // Cancel individual hit; pool manages HP instead
        event.setNewDamage(0f);
        // The amount read before zeroing goes to the pool once. A hit on any single player
        // therefore costs every player that HP.
        SharedHealthManager.handleDamage(level, raw);
    }

    // ── Healing ───────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!SharedHealthManager.isActive()) return;
        if (SharedHealthManager.syncInProgress) return;

        ServerLevel level = player.serverLevel();
        float amount = event.getAmount();
        if (amount <= 0f) return;

        // Cancelling stops the player's own health from rising. The pool sync then sets the same
        // value on everyone.
        event.setCanceled(true);
        SharedHealthManager.handleHeal(level, amount);
    }

    // ── Player join ───────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // There is no isActive check here. The manager returns early when the event is off.
        SharedHealthManager.onPlayerJoin(player);
    }

    // ── Player respawn ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        SharedHealthManager.onPlayerRespawn(level);
    }
}
