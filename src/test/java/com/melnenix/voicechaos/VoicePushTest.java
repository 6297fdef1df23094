/*
 * Tests the server's voice push. A mic level above a threshold flings entities inside a cone in
 * front of Dev, harder when they are nearer, and pushes come at most once every 4 ticks, growing
 * stronger as a charge builds. Levels are sent as client payloads, so no real microphone is
 * involved.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.entity.animal.Parrot;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.StandInGame;

/** Dev's client sends its mic level; Dev looks along +z. */
class VoicePushTest {
    @TempDir
    Path dir;
    StandInGame game;
    Parrot near;
    Parrot far;
    Parrot beside;
    Parrot behind;

    @BeforeEach
    void parrots() throws Exception {
        // Parrots are set 4 blocks ahead of Dev (near), 12 ahead (far), 6 to the side (beside) and
        // 5 behind (behind), and the list order follows summon order.
        game = Games.start(dir);
        game.run("summon parrot 0.5 64 4.5");
        game.run("summon parrot 0.5 64 12.5");
        game.run("summon parrot 6.5 64 3.5");
        game.run("summon parrot 0.5 64 -5.5");
        List<Parrot> parrots = Games.entities(game, Parrot.class);
        near = parrots.get(0);
        far = parrots.get(1);
        beside = parrots.get(2);
        behind = parrots.get(3);
    }

    @Test
    void aShoutFlingsWhatIsInTheConeHarderWhenNearerAndQuietVoiceNothing() throws Exception {
        // This parrot is about hypot(10, 18) ≈ 20.6 blocks away, which puts it beyond the push
        // radius.
        game.run("summon parrot 10.5 64 18.5");
        Parrot beyondRadius = Games.entities(game, Parrot.class).get(4);
        // A level of 0.119 moves nothing, while 0.12 pushes, so the threshold lies between them.
        shout(0.119f);
        assertEquals(0, near.getDeltaMovement().length());

        shout(0.12f);
        // The near parrot is pushed harder than the far one and lifted at more than 0.6 upward,
        // while the parrots beside, behind and out of range do not move.
        assertTrue(near.getDeltaMovement().z > far.getDeltaMovement().z && far.getDeltaMovement().z > 0);
        assertTrue(near.getDeltaMovement().y > 0.6);
        assertEquals(0, beside.getDeltaMovement().length());
        assertEquals(0, behind.getDeltaMovement().length());
        assertEquals(0, beyondRadius.getDeltaMovement().length());
        assertTrue(game.level.particles.get("poof") > 0);
    }

    @Test
    void pushesComeAtMostOncePer4TicksAndGrowAsTheChargeBuilds() throws Exception {
        shout(0.5f);
        double first = near.getDeltaMovement().z;
        // A shout 3 ticks after the first one changes nothing. After one more tick a shout pushes
        // again and adds more speed than the first push did.
        game.run("tick 3");
        shout(0.5f);
        assertEquals(first, near.getDeltaMovement().z);
        game.run("tick");
        shout(0.5f);
        assertTrue(near.getDeltaMovement().z - first > first, "the second push is stronger");
    }

    @Test
    void theConeFollowsTheConfiguredAngle() throws Exception {
        // A new game with a 180-degree cone pushes the parrot that sits to the side, along +x.
        game = Games.start(dir, "[voice]\nvoiceConeAngleDegrees = 180.0\n");
        game.run("summon parrot 6.5 64 3.5");
        shout(0.5f);
        assertTrue(Games.entities(game, Parrot.class).getFirst().getDeltaMovement().x > 0);
    }

    private void shout(float level) throws Exception {
        PacketDistributor.sendToServer(Games.payload(game, "VoiceLevelPayload", level));
    }
}
