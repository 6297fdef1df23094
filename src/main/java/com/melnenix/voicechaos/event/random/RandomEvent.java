/*
 * Contract for one chaos event: the type it reports, whether it can start in a level, and starting
 * it.
 */
package com.melnenix.voicechaos.event.random;

import net.minecraft.server.level.ServerLevel;

public interface RandomEvent {
    RandomEventType type();

    boolean canTrigger(ServerLevel level);

    void trigger(ServerLevel level);
}
