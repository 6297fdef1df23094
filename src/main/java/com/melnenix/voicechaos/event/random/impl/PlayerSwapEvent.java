/*
 * Picks two different players at random from the level and passes them to PlayerSwapService.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerSwapEvent implements RandomEvent {
    @Override
    public RandomEventType type() {
        return RandomEventType.PLAYER_SWAP;
    }

    @Override
    public boolean canTrigger(ServerLevel level) {
        return level.players().size() >= 2;
    }

    @Override
    public void trigger(ServerLevel level) {
        // Works on a copy, so both indices refer to the same fixed list of players.
        List<ServerPlayer> players = new ArrayList<>(level.players());
        if (players.size() < 2) return;

        int firstIndex = ThreadLocalRandom.current().nextInt(players.size());
        int secondIndex;
        // Draws again until the second index differs from the first. With two players, each draw
        // succeeds with probability 1/2.
        do {
            secondIndex = ThreadLocalRandom.current().nextInt(players.size());
        } while (secondIndex == firstIndex);

        ServerPlayer first = players.get(firstIndex);
        ServerPlayer second = players.get(secondIndex);

        PlayerSwapService.swap(first, second);
    }
}
