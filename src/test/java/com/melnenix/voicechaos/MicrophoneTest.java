package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.entity.animal.Parrot;
import standin.StandInGame;

/** Runs with stubs/mic.asoundrc as ALSA's setting, so the mod's capture reads target/mic.raw (see the pom). */
class MicrophoneTest {
    @TempDir
    Path dir;

    @Test
    void aShoutIntoTheMicrophoneFlingsTheParrotInFrontAndSilenceMovesNothing() throws Exception {
        // 32000 zero bytes are 16000 silent 16-bit samples.
        Parrot quiet = listen(new byte[32000], "\\[VoiceChaos] Mic level: 0\\.000");
        assertEquals(0, quiet.getDeltaMovement().length());

        ByteBuffer shout = ByteBuffer.allocate(32000).order(ByteOrder.LITTLE_ENDIAN);
        // A sine of amplitude 16000 has RMS 16000/√2 ≈ 11314, about 0.345 of full scale, matching
        // the 0.3xx the debug line expects.
        for (int i = 0; i < 16000; i++) shout.putShort((short) (16000 * Math.sin(i * 0.3)));
        Parrot pushed = listen(shout.array(), "\\[VoiceChaos] Mic level: 0\\.3\\d\\d SHOUT!");
        assertTrue(pushed.getDeltaMovement().z > 1, pushed.getDeltaMovement().toString());
    }

    /**
     * Starts a game with this audio in the microphone and a parrot in front of Dev, lets it listen, and
     * checks what voice debug prints.
     */
    private Parrot listen(byte[] audio, String debugLine) throws Exception {
        Files.write(Path.of("target/mic.raw"), audio);
        StandInGame game = Games.start(dir);
        game.run("summon parrot 0.5 64 5.5");
        game.run("/voicechaos voicedebug");
        Parrot parrot = Games.entities(game, Parrot.class).getFirst();
        // At least 40 ticks, then up to 300 while the parrot is still; the 10 ms sleeps let
        // capture deliver audio.
        for (int i = 0; i < 40 || i < 300 && parrot.getDeltaMovement().length() == 0; i++) {
            game.run("tick");
            Thread.sleep(10);
        }
        // 40 more ticks make sure a fresh debug line is printed.
        game.run("tick 40");
        assertTrue(Games.lastChat(game.dev).matches(debugLine), Games.lastChat(game.dev));
        // Capture is stopped so the next listen starts from the new audio.
        Class.forName("com.melnenix.voicechaos.client.audio.VoiceCaptureService", true, game.modClassLoader())
                .getMethod("stop").invoke(null);
        return parrot;
    }
}
