/*
 * Wires the mod's network setup into NeoForge's mod event bus. register only adds a listener; the
 * payload table is filled later, when RegisterPayloadHandlersEvent is posted, and pairs each
 * payload type with its stream codec and with the handler that runs when it arrives. register
 * therefore has to be called before that event fires.
 */
package com.melnenix.voicechaos.network;

import com.melnenix.voicechaos.client.ClientHooks;
import com.melnenix.voicechaos.event.VoicePushHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's payloads: the voice level to the server, inverted controls and the
 * next-event countdown to the client.
 */
public final class NetworkHandler {

    private NetworkHandler() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, NetworkHandler::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string with the other side's when the two connect.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(VoiceLevelPayload.TYPE, VoiceLevelPayload.STREAM_CODEC, VoicePushHandler::handle);
        registrar.playToClient(InvertedControlsPayload.TYPE, InvertedControlsPayload.STREAM_CODEC,
                ClientHooks::handleInvertedControlsPayload);
        registrar.playToClient(NextEventTimePayload.TYPE, NextEventTimePayload.STREAM_CODEC,
                ClientHooks::handleNextEventTime);
    }
}
