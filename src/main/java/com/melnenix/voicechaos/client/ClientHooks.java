/*
 * Receives two clientbound payloads and applies them on the main client thread. One switches
 * inverted controls on for a given number of ticks, or off. The other stores the seconds left
 * until the next chaos event for the HUD countdown.
 */
package com.melnenix.voicechaos.client;

import com.melnenix.voicechaos.client.input.InvertedInputHandler;
import com.melnenix.voicechaos.network.InvertedControlsPayload;
import com.melnenix.voicechaos.network.NextEventTimePayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side payload handlers. Each handler defers its work to the main client thread.
 */
public final class ClientHooks {

    private ClientHooks() {}

    public static void handleInvertedControlsPayload(InvertedControlsPayload payload, IPayloadContext ctx) {
        // Deferring to the client thread keeps these changes in step with the movement-input and
        // tick handlers that read the same state.
        ctx.enqueueWork(() -> {
            if (payload.active()) {
                InvertedInputHandler.activate(payload.durationTicks());
            } else {
                InvertedInputHandler.deactivate();
            }
        });
    }

    public static void handleNextEventTime(NextEventTimePayload payload, IPayloadContext ctx) {
        // A negative value hides the countdown, since HudOverlay skips drawing while
        // secondsUntilNext is below zero.
        ctx.enqueueWork(() -> HudOverlay.secondsUntilNext = payload.secondsRemaining());
    }
}
