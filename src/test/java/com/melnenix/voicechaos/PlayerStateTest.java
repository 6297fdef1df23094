/*
 * Checks the per-player state the tornado leaves behind: no fall damage while it runs or for 100
 * ticks after it throws the player, and a player who logs out loses that protection.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

class PlayerStateTest {
    static final String WIDE_TORNADO = "[tornado]\ntornadoPullRadius = 64.0\n";

    @TempDir
    Path dir;

    @Test
    void noFallDamageWhileATornadoRunsNorFor100TicksAfterItThrowsYou() throws Exception {
        StandInGame game = Games.start(dir, WIDE_TORNADO);
        // A 10-block fall without the tornado costs 7 health, from 20 down to 13, and this
        // baseline is then healed back to 20.
        game.run("fall Dev 10");
        assertEquals(13, game.dev.getHealth());
        game.run("heal Dev 7");

        game.run("/voicechaos trigger tornado");
        // Falls during the tornado, at its 300-tick end and 99 ticks later all leave Dev at full
        // health.
        game.run("fall Dev 10");
        game.run("tick 300");
        game.run("fall Dev 10");
        game.run("tick 99");
        game.run("fall Dev 10");
        assertEquals(20, game.dev.getHealth());
        // On the 100th tick after the throw the protection has run out, and the same fall again
        // leaves 13.
        game.run("tick");
        game.run("fall Dev 10");
        assertEquals(13, game.dev.getHealth());
    }

    @Test
    void aPlayerWhoLogsOutLosesTheirChaosState() throws Exception {
        StandInGame game = Games.start(dir, WIDE_TORNADO);
        game.run("join Bob 5 64 5");
        game.run("/voicechaos trigger tornado");
        game.run("tick 300");
        // Bob rejoins as a new player without protection and takes damage, while Dev, still inside
        // the 100 ticks, takes none.
        game.run("leave Bob");
        game.run("join Bob 5 64 5");

        game.run("fall Bob 10");
        game.run("fall Dev 10");
        assertEquals(13, game.player("Bob").getHealth());
        assertEquals(20, game.dev.getHealth());
    }
}
