package com.melnenix.voicechaos.client.input;

import com.melnenix.voicechaos.VoiceChaosMod;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Reverses horizontal look (yaw) changes while {@link InvertedInputHandler#isActive()}:
 * each client tick, the yaw change since the previous tick is mirrored.
 */
@EventBusSubscriber(modid = VoiceChaosMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class InvertedMouseHandler {

    /**
     * Yaw as of the end of the previous tick; every mirrored delta is measured from it.
     */
    private static float lastYRot = 0f;

    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (!InvertedInputHandler.isActive()) {
            // Track the current yaw so activation does not start from a stale value
            if (mc.player != null) lastYRot = mc.player.getYRot();
            return;
        }

        // With a screen open the yaw is neither mirrored nor re-recorded.
        if (mc.player == null || mc.screen != null) return;

        // Each tick: if yaw changed since last tick, mirror the change.
        float currentYRot = mc.player.getYRot();
        float delta = currentYRot - lastYRot;
        // The epsilon ignores float noise. For example, 90 then 100 gives a delta of 10, and yaw
        // is set to 80.
        if (Math.abs(delta) > 0.001f) {
            // Reverse yaw delta so turning appears inverted
            mc.player.setYRot(lastYRot - delta);
        }
        // Re-read after mirroring, so the next delta measures only new turning.
        lastYRot = mc.player.getYRot();
    }
}
