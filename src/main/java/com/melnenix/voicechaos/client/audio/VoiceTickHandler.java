package com.melnenix.voicechaos.client.audio;

import com.melnenix.voicechaos.VoiceChaosMod;
import com.melnenix.voicechaos.event.VoicePushHandler;
import com.melnenix.voicechaos.network.VoiceLevelPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Drives the voice-capture lifecycle and periodically sends voice levels to the server.
 *
 * <p>A tick-counter is used to send voice levels every 4 client ticks = 200 ms.</p>
 */
@EventBusSubscriber(modid = VoiceChaosMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class VoiceTickHandler {

    /**
     * Both counters are touched only from the client tick, so they need no synchronization.
     */
    private static int tickCounter = 0;
    private static int debugCounter = 0;

    /** Toggled by the /voicechaos voicedebug command — prints mic level to chat every 2 seconds. */
    public static volatile boolean debugMode = false;

    private VoiceTickHandler() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Capture begins on the first tick in a world. Calling start() every tick is cheap because
        // it returns at once while already running.
        if (mc.player == null) return; // only run while in a world

        // Ensure capture is running
        VoiceCaptureService.start();

        // Debug output every 40 ticks (2 s)
        if (debugMode && ++debugCounter >= 40) {
            // The counter advances only while debug mode is on, so toggling it off and on resumes
            // the count where it stopped.
            debugCounter = 0;
            float lvl = VoiceCaptureService.getLevel();
            // Uses the same threshold as the server-side push, with a strict greater-than.
            mc.player.sendSystemMessage(Component.literal(
                "[VoiceChaos] Mic level: " + String.format("%.3f", lvl) +
                (lvl > VoicePushHandler.SHOUT_THRESHOLD ? " SHOUT!" : "")));
        }

        // Send voice level every 4 client ticks (~200 ms)
        if (++tickCounter < 4) return;
        // At 20 ticks per second this sends 5 packets a second, including when the level is 0.
        tickCounter = 0;

        float currentLevel = VoiceCaptureService.getLevel();
        PacketDistributor.sendToServer(new VoiceLevelPayload(currentLevel));
    }
}
