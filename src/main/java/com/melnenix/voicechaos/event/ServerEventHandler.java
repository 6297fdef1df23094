package com.melnenix.voicechaos.event;

import com.melnenix.voicechaos.command.VoiceChaosCommand;
import com.melnenix.voicechaos.event.random.RandomEventManager;
import com.melnenix.voicechaos.event.random.impl.BedrockCageEvent;
import com.melnenix.voicechaos.event.shared.SharedHealthManager;
import com.melnenix.voicechaos.state.ChaosStateRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Главный серверный обработчик.
 * Делегирует логику в специализированные ticker-классы.
 */
@EventBusSubscriber(modid = "voice_chaos_by_11kartoshek")
public class ServerEventHandler {

    /** Пустой метод-заглушка. */
    public static void register() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        VoiceChaosCommand.register(event.getDispatcher());
    }

    // ── главный тик уровня ────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Fires once per loaded level per tick, so each ticker below runs once for every
        // dimension.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // speed slip (трение на всех игроках и предметах рядом)
        SpeedSlipTicker.tick(level);

        // tornado (тяговая физика)
        TornadoTicker.tick(level);

        // bedrock cage таймер удаления
        BedrockCageEvent.tickCleanup(level);

        // shared health — контроль абсорбции (по первому игроку с бо́льшей абсорбцией)
        if (SharedHealthManager.isActive() && level.getGameTime() % 20L == 0) {
            for (ServerPlayer player : level.players()) {
                float playerAbs = player.getAbsorptionAmount();
                if (playerAbs > SharedHealthManager.getSharedAbsorption()) {
                    SharedHealthManager.handleAbsorption(level, playerAbs);
                    break;
                }
            }
        }

        // random events (планировщик + тики)
        RandomEventManager.tick(level);
    }

    // ── падение ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // если торнадо активен — отменяем весь урон от падения
        if (TornadoTicker.isActive()) {
            event.setCanceled(true);
            return;
        }

        // иначе — проверяем иммунитет отдельно
        long now = player.serverLevel().getGameTime();
        // The end tick was set from the player's own level time, so it is compared on the same
        // clock.
        if (ChaosStateRegistry.get(player).getTornadoFallImmunityEndTick() > now) {
            event.setCanceled(true);
        }
    }

    // ── удаление состояния при выходе ────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops per-player chaos state so it does not stay in the registry after logout.
        if (event.getEntity() instanceof ServerPlayer player) {
            ChaosStateRegistry.remove(player.getUUID());
        }
    }

}
