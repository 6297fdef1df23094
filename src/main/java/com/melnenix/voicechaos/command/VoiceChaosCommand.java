/*
 * Builds the /voicechaos command tree on a Brigadier dispatcher, with every subcommand gated at
 * permission level 2. hud and voicedebug flip static flags read by HudOverlay and
 * VoiceTickHandler. trigger looks up a name in a fixed map of event instances and fires it in the
 * level of the command source. The map feeds both tab suggestions and lookup, so adding an entry
 * makes a name both suggested and triggerable.
 */
package com.melnenix.voicechaos.command;

import com.melnenix.voicechaos.client.HudOverlay;
import com.melnenix.voicechaos.client.audio.VoiceTickHandler;
import com.melnenix.voicechaos.event.lightning.LightningStormManager;
import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.impl.BedrockCageEvent;
import com.melnenix.voicechaos.event.random.impl.InvertedControlsEvent;
import com.melnenix.voicechaos.event.random.impl.LightningStormEvent;
import com.melnenix.voicechaos.event.random.impl.PlayerSwapEvent;
import com.melnenix.voicechaos.event.random.impl.SharedHealthEvent;
import com.melnenix.voicechaos.event.random.impl.SpeedSlipEvent;
import com.melnenix.voicechaos.event.random.impl.TntRingEvent;
import com.melnenix.voicechaos.event.random.impl.TornadoEvent;
import com.melnenix.voicechaos.event.shared.SharedHealthManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Registers the {@code /voicechaos trigger <event_name>} command (OP level 2),
 * {@code /voicechaos hud} which toggles the CHAOS countdown overlay, and
 * {@code /voicechaos voicedebug} which toggles mic level output.
 */
public final class VoiceChaosCommand {

    private VoiceChaosCommand() {}

    /**
     * Keys are the exact words that trigger accepts. Each value is one instance that is reused on
     * every trigger. HashMap gives the suggestions no fixed order.
     */
    private static final Map<String, RandomEvent> EVENTS = new HashMap<>();

    static {
        EVENTS.put("tornado", new TornadoEvent());
        EVENTS.put("player_swap", new PlayerSwapEvent());
        EVENTS.put("speed_slip", new SpeedSlipEvent());
        EVENTS.put("inverted_controls", new InvertedControlsEvent());
        EVENTS.put("tnt_ring", new TntRingEvent());
        EVENTS.put("bedrock_cage", new BedrockCageEvent());
        EVENTS.put("shared_health", new SharedHealthEvent());
        EVENTS.put("lightning_storm", new LightningStormEvent());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("voicechaos")
            .requires(src -> src.hasPermission(2))

            // /voicechaos hud — toggle the HUD countdown overlay
            .then(Commands.literal("hud")
                .executes(ctx -> {
                    // The feedback lambda reads the flag after the flip, so it reports the new
                    // state; calling the command twice returns the flag to OFF.
                    HudOverlay.enabled = !HudOverlay.enabled;
                    // The false argument keeps this toggle message out of the broadcast to other
                    // operators, unlike trigger's messages.
                    ctx.getSource().sendSuccess(
                        () -> Component.literal("[VoiceChaos] Chaos HUD: " + (HudOverlay.enabled ? "ON" : "OFF")),
                        false);
                    return 1;
                })
            )

            // /voicechaos voicedebug — toggle mic level printing to chat (debug only)
            .then(Commands.literal("voicedebug")
                .executes(ctx -> {
                    // Same toggle pattern as hud. While this is on, VoiceTickHandler prints the
                    // mic level every 40 client ticks.
                    VoiceTickHandler.debugMode = !VoiceTickHandler.debugMode;
                    ctx.getSource().sendSuccess(
                        () -> Component.literal("[VoiceChaos] Voice debug: " + (VoiceTickHandler.debugMode ? "ON" : "OFF")),
                        false);
                    return 1;
                })
            )

            // /voicechaos trigger <event_name>
            .then(Commands.literal("trigger")
                .then(Commands.argument("event", StringArgumentType.word())
                    .suggests((ctx, builder) -> {
                        // Suggestions come straight from the map keys, so every suggested name
                        // passes the lookup below.
                        EVENTS.keySet().forEach(builder::suggest);
                        return builder.buildFuture();
                    })
                    .executes(ctx -> {
                        // word() takes a single unquoted word such as tnt_ring. The lookup is
                        // case-sensitive, so TNT_RING ends in the unknown-event branch.
                        String name = StringArgumentType.getString(ctx, "event");
                        CommandSourceStack src = ctx.getSource();
                        // Events act on the level the command source is in, not on any other.
                        ServerLevel level = src.getLevel();

                        RandomEvent event = EVENTS.get(name);
                        if (event == null) {
                            src.sendFailure(Component.literal("[VoiceChaos] Unknown event: " + name));
                            // Returning 0 reports failure to Brigadier; every other path returns
                            // 1.
                            return 0;
                        }

                        // These two names skip event.trigger and start their managers directly
                        // with the level. The null check above still requires their map entries to
                        // exist.
                        if (name.equals("shared_health")) {
                            SharedHealthManager.start(level);
                            // The true argument broadcasts the trigger to other operators.
                            src.sendSuccess(() -> Component.literal("[VoiceChaos] Triggered: shared_health"), true);
                        } else if (name.equals("lightning_storm")) {
                            LightningStormManager.start(level);
                            src.sendSuccess(() -> Component.literal("[VoiceChaos] Triggered: lightning_storm"), true);
                        } else {
                            event.trigger(level);
                            src.sendSuccess(() -> Component.literal("[VoiceChaos] Triggered: " + name), true);
                        }
                        return 1;
                    })
                )
            )
        );
    }
}
