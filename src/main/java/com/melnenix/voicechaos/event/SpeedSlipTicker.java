/*
 * Runs on each server level tick to drive the speed slip event. It ends the ice cover once the
 * global end tick has passed and refreshes the ice every 10 game ticks. For every player whose own
 * slip is still active and who is not riding, it scales down the horizontal velocity of the player
 * and of dropped items nearby. Per-player timing comes from PlayerChaosState, and the shared end
 * time is set through setGlobalEndTick.
 */
package com.melnenix.voicechaos.event;

import com.melnenix.voicechaos.state.ChaosStateRegistry;
import com.melnenix.voicechaos.state.PlayerChaosState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Каждый тик:
 *  1. применяет трение-скольжение ко всем игрокам с активным speedSlip
 *  2. каждые 10 тиков обновляет поверхность голубого льда через {@link IceSlipManager}
 *  3. переносит скольжение на предметы, лежащие возле игрока
 */
public final class SpeedSlipTicker {

    private SpeedSlipTicker() {}

    /**
     * -1 means no end is pending. Only positive values are checked against game time.
     */
    private static long globalEndTick = -1;
    /**
     * The factor is applied every tick, so after 100 ticks about 0.67 of the horizontal speed
     * remains (0.996^100 ≈ 0.670).
     */
    private static final double SLIP_PRESERVE = 0.996; // сохраняем 99.6% скорости = скольжение на льду

    public static void tick(ServerLevel level) {
        if (globalEndTick > 0 && level.getGameTime() >= globalEndTick) {
            // deactivate restores blocks in all levels. Resetting the end tick to -1 afterwards
            // makes this branch run only once.
            IceSlipManager.deactivate(level);
            globalEndTick = -1;
        }

        if (level.getGameTime() % 10 == 0) {
            // update returns at once while the ice manager is inactive, so outside the event this
            // call does no work.
            IceSlipManager.update(level);
        }

        for (ServerPlayer player : level.players()) {
            PlayerChaosState state = ChaosStateRegistry.get(player);
            if (!state.isSpeedSlipActive()) continue;

            // The player's slip is switched off once its end tick is reached, and the player gets
            // no slip on that tick.
            if (level.getGameTime() >= state.getSpeedSlipEndTick()) {
                state.setSpeedSlipActive(false);
                continue;
            }

            // Не применяем трение пока на лошади/мобе
            if (player.isPassenger()) continue;

            applySlip(player);
            spreadSlipToItems(level, player);
        }
    }

    public static void setGlobalEndTick(long endTick) {
        globalEndTick = endTick;
    }

    // ── internals ────────────────────────────────────────────────────────

    private static void applySlip(ServerPlayer player) {
        Vec3 vel = player.getDeltaMovement();
        // Vertical velocity is left unchanged, so jumping and falling behave as usual.
        player.setDeltaMovement(vel.x * SLIP_PRESERVE, vel.y, vel.z * SLIP_PRESERVE);
    }

    private static void spreadSlipToItems(ServerLevel level, ServerPlayer player) {
        // Dropped items within 12 blocks of the player's bounding box get the same horizontal
        // damping.
        AABB area = player.getBoundingBox().inflate(12.0);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area)) {
            Vec3 v = item.getDeltaMovement();
            item.setDeltaMovement(v.x * SLIP_PRESERVE, v.y, v.z * SLIP_PRESERVE);
        }
    }
}
