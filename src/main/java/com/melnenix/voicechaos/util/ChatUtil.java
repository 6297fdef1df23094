/*
 * Builds the translatable chat line that announces an event start, passing the given event name as
 * its argument.
 */
package com.melnenix.voicechaos.util;

import net.minecraft.network.chat.Component;

public final class ChatUtil {
    private ChatUtil() {}

    public static Component eventMessage(Component eventName) {
        return Component.translatable("chat.voice_chaos_by_11kartoshek.event_start", eventName);
    }
}
