/*
 * Tests the /voicechaos command: trigger accepts every event name, rejects unknown names, offers
 * tab suggestions and is denied to a player without permission. It also checks that hud and
 * voicedebug switch on and off.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import standin.StandInGame;

class CommandTest {
    /**
     * The list is alphabetical, and its toString must appear as-is in the suggestion output, so
     * its order has to match the order the suggestions are printed in.
     */
    static final List<String> EVENTS = List.of("bedrock_cage", "inverted_controls", "lightning_storm", "player_swap",
            "shared_health", "speed_slip", "tnt_ring", "tornado");

    @TempDir
    Path dir;

    @Test
    void triggerRunsEachEventAndRefusesUnknownNamesAndPlayersWithoutPermission() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The game is built directly on a captured stream so that the output of "suggest" can be
        // searched.
        StandInGame game = new StandInGame(Path.of("target/classes"), dir, new PrintStream(out, true));
        game.run("join Bob 3 64 3");
        for (String event : EVENTS) {
            game.run("/voicechaos trigger " + event);
            assertEquals("[VoiceChaos] Triggered: " + event, Games.lastChat(game.dev));
        }
        game.run("/voicechaos trigger meteor");
        assertEquals("[VoiceChaos] Unknown event: meteor", Games.lastChat(game.dev));

        game.run("suggest /voicechaos trigger ");
        assertTrue(out.toString().contains(EVENTS.toString()), out.toString());

        ServerPlayer bob = game.player("Bob");
        // Bob cannot use the command, so he gets the generic parser error rather than a message
        // from the mod.
        game.run("as Bob /voicechaos trigger tnt_ring");
        assertEquals("Unknown or incomplete command", Games.lastChat(bob));
        // A trigger with no event name is incomplete and gets the same generic error.
        game.run("/voicechaos trigger");
        assertEquals("Unknown or incomplete command", Games.lastChat(game.dev));
    }

    @Test
    void hudTogglesOnAndOff() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("/voicechaos hud");
        assertEquals("[VoiceChaos] Chaos HUD: ON", Games.lastChat(game.dev));
        game.run("/voicechaos hud");
        assertEquals("[VoiceChaos] Chaos HUD: OFF", Games.lastChat(game.dev));
    }

    @Test
    void voiceDebugPrintsTheMicLevelEvery40TicksWhileOn() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("/voicechaos voicedebug");
        assertEquals("[VoiceChaos] Voice debug: ON", Games.lastChat(game.dev));
        // After 39 ticks nothing new has been printed, and the 40th tick prints the mic level,
        // which is 0.000 because no voice level was ever sent.
        game.run("tick 39");
        assertEquals("[VoiceChaos] Voice debug: ON", Games.lastChat(game.dev));
        game.run("tick 1");
        assertEquals("[VoiceChaos] Mic level: 0.000", Games.lastChat(game.dev));

        game.run("/voicechaos voicedebug");
        // Once debug is off, 80 ticks (two 40-tick periods) add no more mic-level lines.
        game.run("tick 80");
        assertEquals("[VoiceChaos] Voice debug: OFF", Games.lastChat(game.dev));
    }
}
