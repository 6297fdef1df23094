/*
 * Starts a lightning storm through LightningStormManager, but only if the level has players and no
 * storm is running. Starting a new storm would reset the timers of one already in progress.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.lightning.LightningStormManager;
import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;

import net.minecraft.server.level.ServerLevel;

public class LightningStormEvent implements RandomEvent {
    @Override
    public RandomEventType type() {
        return RandomEventType.LIGHTNING_STORM;
    }

    @Override
    public boolean canTrigger(ServerLevel level) {
        return !level.players().isEmpty() && !LightningStormManager.isActive();
    }

    @Override
    public void trigger(ServerLevel level) {
        LightningStormManager.start(level);
    }
}
