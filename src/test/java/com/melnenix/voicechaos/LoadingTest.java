/*
 * Checks that loading the mod registers exactly six event-subscriber classes, one server-bound
 * payload id and two client-bound payload ids, and that the command then answers. The sets are
 * compared as a whole, so an extra or missing entry fails the test.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import standin.StandInGame;

class LoadingTest {
    @TempDir
    Path dir;

    @Test
    void hostLoadsSubscribersPayloadsAndCommand() throws Exception {
        StandInGame game = Games.start(dir);

        assertEquals(Set.of("HudOverlay", "VoiceTickHandler", "InvertedInputHandler", "InvertedMouseHandler",
                        "ServerEventHandler", "SharedHealthEventHandler"),
                game.subscribers.stream().map(Class::getSimpleName).collect(Collectors.toSet()));
        assertEquals(Set.of(id("voice_level")), game.payloads.toServer.keySet());
        assertEquals(Set.of(id("inverted_controls"), id("next_event_time")), game.payloads.toClient.keySet());

        game.run("/voicechaos hud");
        assertEquals("[VoiceChaos] Chaos HUD: ON", Games.lastChat(game.dev));
    }

    /**
     * Payload ids live in the mod's namespace, so expected keys are built with it.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("voice_chaos_by_11kartoshek", path);
    }
}
