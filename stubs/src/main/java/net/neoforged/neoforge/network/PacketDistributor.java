// Stand-in for NeoForge 21.1's PacketDistributor: payloads go through their registered codec and a netty
// buffer to their handler; the stand-in game runs one client, its local player's.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Set by the stand-in game: what the mods registered, and the player whose client runs here. */
    public static PayloadRegistrar registrar;
    public static ServerPlayer localPlayer;
    /** Payloads sent to other players' clients, which do not run here. */
    public static int droppedToOthers;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(registrar.toServer, payload, true);
        for (CustomPacketPayload p : payloads) deliver(registrar.toServer, p, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(registrar.toClient, payload, player == localPlayer);
        for (CustomPacketPayload p : payloads) deliver(registrar.toClient, p, player == localPlayer);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            Map<ResourceLocation, PayloadRegistrar.Registration<?>> registered, T payload, boolean local) {
        var registration = (PayloadRegistrar.Registration<T>) registered.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        if (!local) {
            droppedToOthers++;
            return;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        registration.handler().handle(registration.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return localPlayer;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
