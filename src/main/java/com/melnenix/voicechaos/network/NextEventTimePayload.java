/*
 * Defines a network message that carries the number of whole seconds until the next event, under
 * its own namespaced id.
 */
package com.melnenix.voicechaos.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NextEventTimePayload(int secondsRemaining) implements CustomPacketPayload {
    public static final Type<NextEventTimePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("voice_chaos_by_11kartoshek", "next_event_time")
    );

    /**
     * ByteBufCodecs.INT writes a fixed four-byte integer rather than a variable-length one, so
     * zero and negative values survive the round trip unchanged.
     */
    public static final StreamCodec<ByteBuf, NextEventTimePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, NextEventTimePayload::secondsRemaining,
            NextEventTimePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
