package com.melnenix.voicechaos;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.StandInGame;

/** Starts the stand-in game with the mod's classes, loaded as the host loads them, and reads its state. */
final class Games {
    private Games() {}

    /**
     * The mod is read from target/classes, so it must be compiled before the tests run.
     */
    static StandInGame start(Path dir) throws Exception {
        return new StandInGame(Path.of("target/classes"), dir, System.out);
    }

    /**
     * The config is written before start so it is read at load; the file name must match the mod's
     * server config.
     */
    static StandInGame start(Path dir, String serverConfig) throws Exception {
        Files.createDirectories(dir.resolve("serverconfig"));
        Files.writeString(dir.resolve("serverconfig/voice_chaos_by_11kartoshek-server.toml"), serverConfig);
        return start(dir);
    }

    /** One of the mod's payloads, of the class the game loaded. */
    static CustomPacketPayload payload(StandInGame game, String name, Object... args) throws Exception {
        // The mod's class loader is used so the class matches the one the game registered. Index 0
        // assumes a single public constructor.
        Class<?> type = Class.forName("com.melnenix.voicechaos.network." + name, true, game.modClassLoader());
        return (CustomPacketPayload) type.getConstructors()[0].newInstance(args);
    }

    static <T extends Entity> List<T> entities(StandInGame game, Class<T> type) {
        // The order is the level's entity order, which the tests rely on as summon order.
        return game.level.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static String lastChat(ServerPlayer player) {
        // Empty string when there is no chat, so asserts compare instead of throwing.
        return player.chat.isEmpty() ? "" : player.chat.getLast();
    }
}
