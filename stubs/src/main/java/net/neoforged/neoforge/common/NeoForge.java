// Stand-in for NeoForge 21.1's NeoForge class: the game event bus (a fresh one for each stand-in game).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
