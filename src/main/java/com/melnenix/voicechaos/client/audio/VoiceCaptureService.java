package com.melnenix.voicechaos.client.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Captures microphone input on a daemon thread and exposes the current RMS level
 * as a normalized float in [0.0, 1.0], using javax.sound.sampled.TargetDataLine.
 */
@OnlyIn(Dist.CLIENT)
public final class VoiceCaptureService {

    /**
     * 16 kHz mono 16-bit audio, so each 1024-byte read holds 512 samples, which is 32 ms of sound.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_BYTES = 1024;

    private static final AtomicBoolean running = new AtomicBoolean(false);
    private static final AtomicReference<Float> level = new AtomicReference<>(0f);
    private static Thread captureThread;

    private VoiceCaptureService() {}

    /** Starts the capture thread. Safe to call multiple times — idempotent. */
    public static void start() {
        // Only the call that flips running from false to true spawns a thread. The loop clears
        // running when no mic can be opened, so a later call tries again.
        if (running.getAndSet(true)) return;
        captureThread = new Thread(VoiceCaptureService::captureLoop, "VoiceChaos-MicCapture");
        captureThread.setDaemon(true);
        captureThread.start();
    }

    /** Stops the capture thread. Safe to call from any thread. */
    public static void stop() {
        // The loop sees the cleared flag or the interrupt at its next check, then stops and closes
        // the line.
        running.set(false);
        if (captureThread != null) {
            captureThread.interrupt();
        }
    }

    /**
     * Returns the last measured RMS level as a float in [0.0, 1.0].
     * Stays 0.0 if the mic is unavailable.
     */
    public static float getLevel() {
        return level.get();
    }

    // ------------------------------------------------------------------
    // Internal capture loop
    // ------------------------------------------------------------------
    private static void captureLoop() {
        // Signed, little-endian PCM; computeRms decodes exactly this byte layout.
        AudioFormat format = new AudioFormat(SAMPLE_RATE, 16, 1, true, false);
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

        if (!AudioSystem.isLineSupported(info)) {
            // No microphone on this machine — silently exit; level stays 0.0
            running.set(false);
            return;
        }

        try (TargetDataLine mic = (TargetDataLine) AudioSystem.getLine(info)) {
            // The line's internal buffer holds two reads, so it can keep filling while the
            // previous chunk is processed.
            mic.open(format, BUFFER_BYTES * 2);
            mic.start();
            byte[] buf = new byte[BUFFER_BYTES];

            while (running.get() && !Thread.currentThread().isInterrupted()) {
                int read = mic.read(buf, 0, buf.length);
                // Only non-empty reads update the level, so the last value persists between reads.
                if (read > 0) {
                    level.set(computeRms(buf, read));
                }
            }

            mic.stop();
        } catch (LineUnavailableException | IllegalArgumentException ignored) {
            // Mic line could not be opened — level stays 0.0
            running.set(false);
        }
    }

    private static float computeRms(byte[] buf, int len) {
        long sumSq = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            // The high byte at i+1 keeps the sign, and the low byte is masked to stop sign
            // extension. For example, bytes 0x34, 0x12 give 0x1234 = 4660.
            short s = (short) ((buf[i + 1] << 8) | (buf[i] & 0xFF));
            sumSq += (long) s * s;
        }
        // Fewer than 2 bytes means no whole sample, which would otherwise divide by zero.
        if (samples == 0) return 0f;
        // For example, a constant amplitude of 16384 gives an rms of 16384, which normalizes to
        // about 0.5.
        double rms = Math.sqrt((double) sumSq / samples);
        // Normalize to [0,1]: max short ~ 32767
        return (float) Math.min(1.0, rms / 32767.0);
    }
}
