/*
 * Defines a network message that carries one float voice level, identified by its own namespaced
 * id.
 */
package com.melnenix.voicechaos.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record VoiceLevelPayload(float level) implements CustomPacketPayload {
    public static final Type<VoiceLevelPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("voice_chaos_by_11kartoshek", "voice_level")
    );

    /**
     * The float is written as four raw bytes and read back exactly. Nothing here clamps or checks
     * it, so NaN or out-of-range levels pass through as sent.
     */
    public static final StreamCodec<ByteBuf, VoiceLevelPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, VoiceLevelPayload::level,
            VoiceLevelPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
