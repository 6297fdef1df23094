/*
 * Sends every player a payload that inverts their controls for 300 ticks. The payload carries the
 * duration, and this class keeps no state and sends nothing to end the effect.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;
import com.melnenix.voicechaos.network.InvertedControlsPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class InvertedControlsEvent implements RandomEvent {
    private static final int DURATION_TICKS = 300; // 15 сек

    @Override
    public RandomEventType type() {
        return RandomEventType.INVERTED_CONTROLS;
    }

    @Override
    public boolean canTrigger(ServerLevel level) {
        return !level.players().isEmpty();
    }

    @Override
    public void trigger(ServerLevel level) {
        // One payload instance is built and sent to every player.
        InvertedControlsPayload payload = new InvertedControlsPayload(true, DURATION_TICKS);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
