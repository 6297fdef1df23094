/*
 * Tests the random event timer and the server config. With most events turned off, an event is
 * announced and run once per interval and never twice in a row, and config values are read from
 * the TOML file, with bad values falling back to their defaults.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.StandInGame;

class RandomEventsTest {
    @TempDir
    Path dir;

    @Test
    void everyIntervalOneEnabledEventThatCanRunIsAnnouncedAndRunsNeverTheSameTwice() throws Exception {
        // With four events off and only Dev online, the test expects only TNT Ring or Bedrock Cage
        // to be announced.
        StandInGame game = Games.start(dir, """
                [random_events]
                eventIntervalMinutes = 1
                enableTornado = false
                enableSpeedSlip = false
                enableInversion = false
                enableLightningStorm = false
                """);
        // At tick 1200 (one minute) nothing has been announced yet, and the announcement comes on
        // the following tick.
        game.run("tick 1200");
        assertEquals(List.of(), game.dev.chat);
        String last = announcedAndRan(game);
        for (int i = 0; i < 5; i++) {
            // Each later interval takes 1199 quiet ticks plus one announcing tick. Since repeats
            // are not allowed and only two events are eligible, the announcements alternate.
            game.run("tick 1199");
            assertEquals(last, Games.lastChat(game.dev));
            String next = announcedAndRan(game);
            assertNotEquals(last, next);
            last = next;
        }
    }

    /** The next tick announces TNT Ring or Bedrock Cage, and it runs. */
    private static String announcedAndRan(StandInGame game) {
        // TNT from earlier rings may still be present, so only the increase of 8 is checked.
        int tnt = Games.entities(game, PrimedTnt.class).size();
        game.run("tick");
        String announced = Games.lastChat(game.dev);
        if (announced.equals("[Voice Chaos] Chaos event: TNT Ring!")) {
            assertEquals(tnt + 8, Games.entities(game, PrimedTnt.class).size());
        } else {
            assertEquals("[Voice Chaos] Chaos event: Bedrock Cage!", announced);
            // A cage puts bedrock at (0, 63, 0), under Dev's feet.
            assertSame(Blocks.BEDROCK, game.level.getBlockState(new BlockPos(0, 63, 0)).getBlock());
        }
        return announced;
    }

    @Test
    void serverConfigValuesTakeEffectAndBadOnesKeepTheirDefaults() throws Exception {
        // The string "yes" is not a valid boolean and 500 degrees is outside the allowed angle
        // range, so both keep their defaults, true and 90.0.
        StandInGame game = Games.start(dir, """
                [random_events]
                eventIntervalMinutes = 7
                antiDuplicate = false
                enableSwap = "yes"
                [voice]
                voicePushPlayerMultiplier = 1.5
                voiceConeAngleDegrees = 500.0
                [speed_slip]
                speedSlipDurationSeconds = 30
                [tornado]
                tornadoDurationSeconds = 5
                tornadoPullRadius = 10
                """);
        // The integer 10 given for tornadoPullRadius is read back as the double 10.0.
        // enableTornado is absent from the file and stays at its default, true.
        Map<String, Object> expected = Map.of("eventIntervalMinutes", 7, "antiDuplicate", false, "enableSwap", true,
                "enableTornado", true, "voicePushPlayerMultiplier", 1.5, "voiceConeAngleDegrees", 90.0,
                "speedSlipDurationSeconds", 30, "tornadoDurationSeconds", 5, "tornadoPullRadius", 10.0);
        // The config class is loaded through the mod's class loader so that the values read are
        // the ones the running game set.
        Class<?> config = Class.forName("com.melnenix.voicechaos.config.VoiceChaosConfig", true, game.modClassLoader());
        for (var entry : expected.entrySet()) {
            assertEquals(entry.getValue(), ((ModConfigSpec.ConfigValue<?>) config.getField(entry.getKey()).get(null)).get(),
                    entry.getKey());
        }

        // A 30-second duration gives jump boost for 600 ticks, that is 30 × 20 ticks.
        game.run("/voicechaos trigger speed_slip");
        assertEquals("[jump_boost 5 (600 ticks)]", game.dev.getActiveEffects().stream()
                .filter(e -> e.getEffect().id().equals("jump_boost")).toList().toString());
    }
}
