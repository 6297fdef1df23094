/*
 * Keeps one mutable chaos state per player, keyed by UUID, and creates each state lazily the first
 * time it is looked up.
 */
package com.melnenix.voicechaos.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class ChaosStateRegistry {
    private ChaosStateRegistry() {}

    private static final Map<UUID, PlayerChaosState> MAP = new HashMap<>();

    public static PlayerChaosState get(ServerPlayer player) {
        // Because of computeIfAbsent, get never returns null. The entry stays until remove is
        // called with that UUID.
        return MAP.computeIfAbsent(player.getUUID(), id -> new PlayerChaosState());
    }

    public static void remove(UUID id) {
        MAP.remove(id);
    }
}
