/*
 * Holds one player's chaos flags, voice readings and tick deadlines as plain mutable fields. The
 * setters store values as given, with no checks or side effects.
 */
package com.melnenix.voicechaos.state;

/**
 * A new instance starts with both flags false and all numbers zero, which are Java's field
 * defaults.
 */
public class PlayerChaosState {
    private boolean invertedControls;
    private float voiceLevel;

    private float voiceCharge;
    private boolean speedSlipActive;
    /**
     * This is an absolute tick number at which the slip ends, not a remaining duration.
     */
    private long speedSlipEndTick;

    /**
     * This is likewise an absolute tick number, compared against the current tick by whatever
     * reads it.
     */
    private long tornadoFallImmunityEndTick;

    public boolean hasInvertedControls() {
        return invertedControls;
    }

    public void setInvertedControls(boolean v) {
        this.invertedControls = v;
    }

    public float getVoiceLevel() {
        return voiceLevel;
    }

    public void setVoiceLevel(float v) {
        this.voiceLevel = v;
    }

    public float getVoiceCharge() {
        return voiceCharge;
    }

    public void setVoiceCharge(float v) {
        this.voiceCharge = v;
    }

    public boolean isSpeedSlipActive() {
        return speedSlipActive;
    }

    public void setSpeedSlipActive(boolean v) {
        this.speedSlipActive = v;
    }

    public long getSpeedSlipEndTick() {
        return speedSlipEndTick;
    }

    public void setSpeedSlipEndTick(long tick) {
        this.speedSlipEndTick = tick;
    }

    public long getTornadoFallImmunityEndTick() {
        return tornadoFallImmunityEndTick;
    }

    public void setTornadoFallImmunityEndTick(long tick) {
        this.tornadoFallImmunityEndTick = tick;
    }
}
