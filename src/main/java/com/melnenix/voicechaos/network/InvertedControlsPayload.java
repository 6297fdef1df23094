/*
 * Defines a network message that carries whether inverted controls are on and how many ticks they
 * last. It is identified by its own namespaced id.
 */
package com.melnenix.voicechaos.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record InvertedControlsPayload(boolean active, int durationTicks) implements CustomPacketPayload {
    public static final Type<InvertedControlsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("voice_chaos_by_11kartoshek", "inverted_controls")
    );

    /**
     * The codec writes the boolean first and then the int, and reads them back in the same order.
     * Both sides must agree on this order.
     */
    public static final StreamCodec<ByteBuf, InvertedControlsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, InvertedControlsPayload::active,
            ByteBufCodecs.INT, InvertedControlsPayload::durationTicks,
            InvertedControlsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
