/*
 * Builds one NeoForge config spec in a static initializer and exposes each setting as a public
 * handle that the event code reads with get(). The settings fall into four sections:
 * random_events, voice, speed_slip and tornado. Values made with defineInRange are held to the
 * listed minimum and maximum, and the plain define entries are booleans that default to true.
 */
package com.melnenix.voicechaos.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Конфиг мода: случайные события, голос, speed slip и торнадо.
 */
public class VoiceChaosConfig {

    /**
     * Assigned last in the static block, after every value has been defined on the builder, so
     * that build() includes all of them.
     */
    public static final ModConfigSpec SPEC;

    // ── random events ─────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue  eventIntervalMinutes;
    public static final ModConfigSpec.BooleanValue antiDuplicate;
    public static final ModConfigSpec.BooleanValue enableTornado;
    public static final ModConfigSpec.BooleanValue enableSwap;
    public static final ModConfigSpec.BooleanValue enableSpeedSlip;
    public static final ModConfigSpec.BooleanValue enableInversion;
    public static final ModConfigSpec.BooleanValue enableSharedHealth;
    public static final ModConfigSpec.BooleanValue enableLightningStorm;

    // ── голос ─────────────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue voicePushPlayerMultiplier;
    public static final ModConfigSpec.DoubleValue voiceConeAngleDegrees;

    // ── speed slip ────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue   speedSlipDurationSeconds;
    public static final ModConfigSpec.DoubleValue speedSlipSpeedMultiplier;
    public static final ModConfigSpec.DoubleValue speedSlipFriction;

    // ── торнадо ───────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue    tornadoDurationSeconds;
    public static final ModConfigSpec.DoubleValue tornadoPullRadius;
    public static final ModConfigSpec.DoubleValue tornadoScatterMinBlocks;
    public static final ModConfigSpec.DoubleValue tornadoScatterMaxBlocks;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Each push nests the following keys under that section name until the matching pop, so
        // eventIntervalMinutes is stored under random_events. A missing pop would nest the next
        // section inside this one.
        b.push("random_events");
        // Defaults to 5 and is accepted from 1 to 120.
        eventIntervalMinutes = b
                .comment("Minutes between random events")
                .defineInRange("eventIntervalMinutes", 5, 1, 120);
        antiDuplicate       = b.define("antiDuplicate", true);
        enableTornado       = b.define("enableTornado", true);
        enableSwap          = b.define("enableSwap", true);
        enableSpeedSlip     = b.define("enableSpeedSlip", true);
        enableInversion     = b.define("enableInversion", true);
        enableSharedHealth  = b
                .comment("Enable Shared Health chaos event (requires 2+ players)")
                .define("enableSharedHealth", true);
        enableLightningStorm = b
                .comment("Enable Lightning Storm chaos event")
                .define("enableLightningStorm", true);
        b.pop();

        b.push("voice");
        // VoicePushHandler multiplies the push power by this value. At 0.0 the horizontal push and
        // the scaled vertical part vanish, but the fixed upward lift of 0.6 still applies.
        voicePushPlayerMultiplier = b.defineInRange("voicePushPlayerMultiplier", 0.75, 0.0, 2.0);
        // This is the full cone width. VoicePushHandler halves it, so the default of 90 accepts
        // entities within 45 degrees of the shouter's look direction.
        voiceConeAngleDegrees     = b.defineInRange("voiceConeAngleDegrees", 90.0, 10.0, 180.0);
        b.pop();

        b.push("speed_slip");
        speedSlipDurationSeconds = b
                .comment("Duration in seconds")
                .defineInRange("speedSlipDurationSeconds", 15, 5, 60);
        speedSlipSpeedMultiplier = b.defineInRange("speedSlipSpeedMultiplier", 4.0, 1.0, 10.0);
        speedSlipFriction        = b.defineInRange("speedSlipFriction", 0.02, 0.0, 1.0);
        b.pop();

        b.push("tornado");
        tornadoDurationSeconds  = b.comment("Duration of tornado in seconds")
                .defineInRange("tornadoDurationSeconds", 15, 5, 60);
        tornadoPullRadius       = b.comment("Radius in blocks to pull entities into tornado")
                .defineInRange("tornadoPullRadius", 24.0, 8.0, 64.0);
        tornadoScatterMinBlocks = b.comment("Min scatter distance in blocks after tornado ends")
                .defineInRange("tornadoScatterMinBlocks", 50.0, 10.0, 200.0);
        tornadoScatterMaxBlocks = b.comment("Max scatter distance in blocks after tornado ends")
                .defineInRange("tornadoScatterMaxBlocks", 80.0, 10.0, 300.0);
        b.pop();

        SPEC = b.build();
    }
}
