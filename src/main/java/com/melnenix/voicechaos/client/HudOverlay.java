package com.melnenix.voicechaos.client;

import com.melnenix.voicechaos.VoiceChaosMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Renders a small countdown text near the top of the screen showing time until the next chaos event.
 * Only visible when both the HUD is enabled (toggled via /voicechaos hud) and the player
 * is in a world with the Minecraft GUI shown.
 */
@EventBusSubscriber(modid = VoiceChaosMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class HudOverlay {

    private HudOverlay() {}

    /** Updated by the clientbound next-event-time payload; negative means unknown. */
    public static volatile int secondsUntilNext = -1;

    /** Toggled by the {@code /voicechaos hud} command. Defaults to off. */
    public static volatile boolean enabled = false;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Skip when not in a world, when the GUI is hidden, when the overlay is off, or when the
        // time is still unknown (negative).
        if (mc.player == null || mc.options.hideGui || !enabled || secondsUntilNext < 0) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenW = mc.getWindow().getGuiScaledWidth();

        String label;
        int color;
        // 10s or less is red and 30s or less is orange. Above that it is grey with minutes. Colors
        // are ARGB with full alpha.
        if (secondsUntilNext <= 10) {
            label = "⚠ CHAOS IN " + secondsUntilNext + "s!";
            color = 0xFFFF4444;
        } else if (secondsUntilNext <= 30) {
            label = "⚠ Chaos in " + secondsUntilNext + "s";
            color = 0xFFFFAA00;
        } else {
            label = "Next chaos: " + formatTime(secondsUntilNext);
            color = 0xFFAAAAAA;
        }

        int textW = mc.font.width(label);
        // Centered horizontally. For example, a 320-wide screen with 80-wide text gives x = 120.
        int x = (screenW - textW) / 2;
        int y = 12;

        // Shadow background
        g.fill(x - 4, y - 2, x + textW + 4, y + mc.font.lineHeight + 2, 0x88000000);
        // Drawn after the backing fill so the text sits on top. The false argument turns off the
        // font's own shadow.
        g.drawString(mc.font, label, x, y, color, false);
    }

    /**
     * Only reached for more than 30 seconds. For example, 95 gives "1m 35s" and 60 gives "1m 0s".
     */
    private static String formatTime(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return m > 0 ? m + "m " + s + "s" : s + "s";
    }
}
