/*
 * Picks one of three modes uniformly at random, then gives each player who is not riding an entity
 * a jump effect, plus speed and/or slip depending on the mode, all for the configured number of
 * seconds. Slipping players get a per-player flag and an absolute end tick in their chaos state.
 * SpeedSlipTicker then gets a shared end tick, and IceSlipManager is activated in every mode.
 * Last, every non-player living entity near any player gets the same speed amplifier with hidden
 * particles and icon.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.event.IceSlipManager;
import com.melnenix.voicechaos.event.SpeedSlipTicker;
import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;
import com.melnenix.voicechaos.state.ChaosStateRegistry;
import com.melnenix.voicechaos.state.PlayerChaosState;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Выбирает один из трёх режимов; все игроки (кроме сидящих верхом) получают Jump Boost VI:
 *  SPEED_ONLY – игроки дополнительно получают сильную скорость
 *  SLIP_ONLY  – игроки скользят
 *  BOTH       – и скорость, и скольжение
 *
 * Мобы рядом с игроками ускоряются в любом режиме.
 * Длительность задаётся в конфигурации.
 */
public class SpeedSlipEvent implements RandomEvent {

    public enum Mode { SPEED_ONLY, SLIP_ONLY, BOTH }

    @Override public RandomEventType type() { return RandomEventType.SPEED_SLIP; }
    @Override public boolean canTrigger(ServerLevel level) { return !level.players().isEmpty(); }

    @Override
    public void trigger(ServerLevel level) {
        // nextInt(3) yields 0, 1 or 2, so each mode has a one-in-three chance.
        Mode mode = switch (ThreadLocalRandom.current().nextInt(3)) {
            case 0  -> Mode.SPEED_ONLY;
            case 1  -> Mode.SLIP_ONLY;
            default -> Mode.BOTH;
        };

        // Seconds become ticks at 20 per second; a setting of 30 gives 600 ticks.
        int durationTicks = VoiceChaosConfig.speedSlipDurationSeconds.get() * 20;
        // Amplifier 15 is Speed level XVI, and the mob loop below reuses it.
        int speedAmp      = 15;

        for (ServerPlayer player : level.players()) {
            // Riders get no player effects or slip state, but they still count as centres in the
            // mob loop below.
            if (player.isPassenger()) continue;

            // The flags are ambient false, particles visible and icon shown; the mob effects below
            // turn particles and icon off.
            player.addEffect(new MobEffectInstance(
                    MobEffects.JUMP, durationTicks, 5, false, true, true));

            if (mode == Mode.SPEED_ONLY || mode == Mode.BOTH) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, durationTicks, speedAmp, false, true, true));
            }

            if (mode == Mode.SLIP_ONLY || mode == Mode.BOTH) {
                PlayerChaosState state = ChaosStateRegistry.get(player);
                state.setSpeedSlipActive(true);
                // The end tick is absolute game time, so a 600-tick duration started at tick 1000
                // ends at 1600.
                state.setSpeedSlipEndTick(level.getGameTime() + durationTicks);
            }
        }

        // Global end tick of the event
        SpeedSlipTicker.setGlobalEndTick(level.getGameTime() + durationTicks);

        // Activate global ice physics
        IceSlipManager.activate(level);

        // Speed effect on nearby mobs
        for (ServerPlayer player : level.players()) {
            // inflate(64) grows the box by 64 blocks on every side, and a mob near two players is
            // found once for each player.
            AABB area = player.getBoundingBox().inflate(64);
            level.getEntitiesOfClass(LivingEntity.class, area,
                    e -> !(e instanceof ServerPlayer)).forEach(mob ->
                    mob.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, durationTicks, speedAmp, false, false, false)));
        }
    }
}
