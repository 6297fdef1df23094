/*
 * Starts SharedHealthManager, but only when the level has at least two players and shared health
 * is not already running.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;
import com.melnenix.voicechaos.event.shared.SharedHealthManager;

import net.minecraft.server.level.ServerLevel;

public class SharedHealthEvent implements RandomEvent {
    @Override
    public RandomEventType type() {
        return RandomEventType.SHARED_HEALTH;
    }

    @Override
    public boolean canTrigger(ServerLevel level) {
        return level.players().size() >= 2 && !SharedHealthManager.isActive();
    }

    @Override
    public void trigger(ServerLevel level) {
        SharedHealthManager.start(level);
    }
}
