/*
 * Lists the eight random event kinds, each carrying the translation key that RandomEventManager
 * puts into its start message. Switches over this enum without a default, such as isEnabled, stop
 * compiling until a new constant is handled.
 */
package com.melnenix.voicechaos.event.random;

public enum RandomEventType {
    TORNADO("event.voice_chaos_by_11kartoshek.tornado"),
    PLAYER_SWAP("event.voice_chaos_by_11kartoshek.player_swap"),
    SPEED_SLIP("event.voice_chaos_by_11kartoshek.speed_slip"),
    INVERTED_CONTROLS("event.voice_chaos_by_11kartoshek.inverted_controls"),
    TNT_RING("event.voice_chaos_by_11kartoshek.tnt_ring"),
    BEDROCK_CAGE("event.voice_chaos_by_11kartoshek.bedrock_cage"),
    SHARED_HEALTH("event.voice_chaos_by_11kartoshek.shared_health"),
    LIGHTNING_STORM("event.voice_chaos_by_11kartoshek.lightning_storm");

    private final String translationKey;

    RandomEventType(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }
    
}
