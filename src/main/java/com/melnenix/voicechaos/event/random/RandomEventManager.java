/*
 * Drives the random-event cycle for each level that calls tick. On the first call it sets a
 * deadline, then sends clients the seconds left once per second and ticks the shared-health and
 * storm managers. When the deadline passes it fires one eligible event and sets a new deadline.
 * The deadline and the last event are static, so every level that calls tick shares them. An event
 * is eligible if config enables it, its canTrigger accepts the level, and, with anti-duplicate on,
 * it is not the event that fired last. If none qualifies, nothing fires and the timer simply
 * restarts.
 */
package com.melnenix.voicechaos.event.random;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.event.lightning.LightningStormManager;
import com.melnenix.voicechaos.event.random.impl.BedrockCageEvent;
import com.melnenix.voicechaos.event.random.impl.InvertedControlsEvent;
import com.melnenix.voicechaos.event.random.impl.LightningStormEvent;
import com.melnenix.voicechaos.event.random.impl.PlayerSwapEvent;
import com.melnenix.voicechaos.event.random.impl.SharedHealthEvent;
import com.melnenix.voicechaos.event.random.impl.SpeedSlipEvent;
import com.melnenix.voicechaos.event.random.impl.TntRingEvent;
import com.melnenix.voicechaos.event.random.impl.TornadoEvent;
import com.melnenix.voicechaos.event.shared.SharedHealthManager;
import com.melnenix.voicechaos.network.NextEventTimePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class RandomEventManager {
    /**
     * Each entry is a single shared instance, and this list sets the order in which candidates are
     * collected.
     */
    private static final List<RandomEvent> EVENTS = List.of(
            new TornadoEvent(),
            new PlayerSwapEvent(),
            new SpeedSlipEvent(),
            new InvertedControlsEvent(),
            new TntRingEvent(),
            new BedrockCageEvent(),
            new SharedHealthEvent(),
            new LightningStormEvent()
    );

    /**
     * Only updated when an event actually fires, so the first pick excludes nothing.
     */
    private static RandomEventType lastEvent = null;
    private static long nextTriggerGameTime = -1;

    /**
     * Прогоняет таймер случайных событий для конкретного уровня.
     */
    public static void tick(ServerLevel level) {
        // A negative value means no deadline has been set yet.
        if (nextTriggerGameTime < 0) {
            setNextTrigger(level);
        }

        // 1) Обновляем таймер у клиентов раз в секунду
        if (level.getGameTime() % 20 == 0 && nextTriggerGameTime > 0) {
            // Example: with a deadline of 3700 and a time of 1000, the result is 2700 / 20 = 135
            // seconds. Once the deadline has passed, the value is clamped to 0.
            int secsRemaining = (int) Math.max(0, (nextTriggerGameTime - level.getGameTime()) / 20);
            for (ServerPlayer player : level.players()) {
                PacketDistributor.sendToPlayer(player, new NextEventTimePayload(secsRemaining));
            }
        }

        // 2) Тикаем длительные события: общее здоровье и грозу
        SharedHealthManager.tick(level);
        // Both managers are ticked before the deadline check, so running storms and shared health
        // keep updating between events.
        LightningStormManager.tick(level);

        // 3) Проверяем, не пора ли запустить следующее случайное событие
        if (level.getGameTime() < nextTriggerGameTime) {
            return;
        }

        RandomEvent event = pickEvent(level);
        if (event != null) {
            broadcast(level, Component.translatable("chat.voice_chaos_by_11kartoshek.event_start", Component.translatable(event.type().translationKey())));
            event.trigger(level);
            lastEvent = event.type();
        }

        // The interval restarts after every pick, whether or not an event fired.
        setNextTrigger(level);
    }

    private static void setNextTrigger(ServerLevel level) {
        // Example: a 5-minute setting gives 5 × 60 × 20 = 6000 ticks. The 60L keeps the product a
        // long.
        nextTriggerGameTime = level.getGameTime() + VoiceChaosConfig.eventIntervalMinutes.get() * 60L * 20L;
    }

    private static RandomEvent pickEvent(ServerLevel level) {
        List<RandomEvent> pool = new ArrayList<>();
        
        for (RandomEvent event : EVENTS) {
            if (!isEnabled(event.type())) {
                continue;
            }

            if (!event.canTrigger(level)) {
                continue;
            }

            // Не повторяем одно и то же событие два раза подряд
            if (VoiceChaosConfig.antiDuplicate.get() 
                    && EVENTS.size() > 1 
                    && event.type() == lastEvent) {
                continue;
            }

            pool.add(event);
        }

        if (pool.isEmpty()) {
            return null;
        }

        // Chooses uniformly among the events that passed all the checks above.
        return pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
    }

    private static boolean isEnabled(RandomEventType type) {
        return switch (type) {
            case TORNADO -> VoiceChaosConfig.enableTornado.get();
            case PLAYER_SWAP -> VoiceChaosConfig.enableSwap.get();
            case SPEED_SLIP -> VoiceChaosConfig.enableSpeedSlip.get();
            case INVERTED_CONTROLS -> VoiceChaosConfig.enableInversion.get();
            // TNT ring and bedrock cage have no config switch and are always enabled.
            case TNT_RING -> true;
            case BEDROCK_CAGE -> true;
            case SHARED_HEALTH -> VoiceChaosConfig.enableSharedHealth.get();
            case LIGHTNING_STORM -> VoiceChaosConfig.enableLightningStorm.get();
        };
    }

    private static void broadcast(ServerLevel level, Component message) {
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(message);
        }
    }
}
