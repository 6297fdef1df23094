/*
 * Tests the client side: inverted controls flipping movement keys and horizontal mouse turns,
 * inversion ending once its time is up, and the HUD countdown's text, position and colour. Key
 * presses and mouse turns are set through game commands, and the results are read from the last
 * processed input and the list of HUD draw calls.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.StandInGame;

class ClientTest {
    @TempDir
    Path dir;

    @Test
    void invertedControlsReverseTheKeysAndMirrorTurnsOnEachClient() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("join Bob 5 64 5");
        game.run("keys forward left jump");
        game.run("/voicechaos trigger inverted_controls");
        // Exactly one packet is counted as dropped when the event is sent with both Dev and Bob
        // online.
        assertEquals(1, PacketDistributor.droppedToOthers);

        game.run("tick");
        // Forward and left come out as -1 each, and jump becomes sneak.
        assertEquals("forward -1.0, left -1.0, jump false, sneak true", game.lastInput().toString());
        game.run("look 30 10");
        game.run("tick");
        // A 30-degree turn is applied as -30 yaw, while the 10-degree pitch passes through
        // unchanged.
        assertEquals(-30, game.dev.getYRot());
        assertEquals(10, game.dev.getXRot());
    }

    @Test
    void inversionEndsWhenItsTimeIsUp() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("keys back sneak");
        // The inversion is switched on directly with a short duration. The test waits with a real
        // sleep rather than ticks, so the expiry follows wall-clock time.
        PacketDistributor.sendToPlayer(game.dev, Games.payload(game, "InvertedControlsPayload", true, 2));
        game.run("tick");
        // While inverted, back reads as forward 1.0 and sneak reads as jump.
        assertEquals("forward 1.0, left -0.0, jump true, sneak false", game.lastInput().toString());

        Thread.sleep(150);
        game.run("tick");
        // After expiry the raw keys come through: back is -1 and sneak is pressed.
        assertEquals("forward -1.0, left 0.0, jump false, sneak true", game.lastInput().toString());
        game.run("look 30 0");
        game.run("tick");
        assertEquals(30, game.dev.getYRot());
    }

    @Test
    void hudShowsTheCountdownInGreyThenOrangeThenRed() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("/voicechaos hud");
        game.run("tick 21");
        // With the default interval, 21 ticks after start the second draw call shows 4m 59s in
        // grey.
        assertEquals("text \"Next chaos: 4m 59s\" at 159,12 #FFAAAAAA", game.hud().get(1));

        // A one-minute interval brings the warning stages within reach: at 31s the text is grey,
        // at 30s it turns orange with a warning sign, and at 10s it turns red in capitals.
        game = Games.start(dir, "[random_events]\neventIntervalMinutes = 1\n");
        game.run("/voicechaos hud");
        game.run("tick 600");
        assertEquals("text \"Next chaos: 31s\" at 168,12 #FFAAAAAA", game.hud().get(1));
        game.run("tick 20");
        assertEquals("text \"⚠ Chaos in 30s\" at 171,12 #FFFFAA00", game.hud().get(1));
        game.run("tick 400");
        assertEquals("text \"⚠ CHAOS IN 10s!\" at 168,12 #FFFF4444", game.hud().get(1));
    }

    @Test
    void hudDrawsNothingWhenOffWithTheGuiHiddenOrBeforeTheFirstCountdown() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("tick 21");
        // The HUD is off by default, so nothing is drawn.
        assertEquals(List.of(), game.hud());
        game.run("/voicechaos hud");
        // Even with the HUD on, a hidden GUI suppresses every draw call.
        Minecraft.getInstance().options.hideGui = true;
        game.run("tick");
        assertEquals(List.of(), game.hud());

        game = Games.start(dir);
        game.run("/voicechaos hud");
        // After 20 ticks no countdown has arrived yet, whereas the other tests see one at 21
        // ticks.
        game.run("tick 20");
        assertEquals(List.of(), game.hud());
    }
}
