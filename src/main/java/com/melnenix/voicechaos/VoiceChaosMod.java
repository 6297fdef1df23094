/*
 * Mod entry point. The constructor runs once when the mod loads: it registers the server config
 * spec, then the network payloads on the mod event bus, then the server-side event handlers.
 */
package com.melnenix.voicechaos;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.event.ServerEventHandler;
import com.melnenix.voicechaos.network.NetworkHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(VoiceChaosMod.MOD_ID)
public class VoiceChaosMod {
    /**
     * Also used as the modid by the client event subscribers, so changing it changes which mod
     * they are registered under.
     */
    public static final String MOD_ID = "voice_chaos_by_11kartoshek";

    public VoiceChaosMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, VoiceChaosConfig.SPEC);
        NetworkHandler.register(modEventBus);
        ServerEventHandler.register();
    }
}
