/*
 * Picks a random player as the anchor and places a tornado origin at a random angle and a distance
 * of 12–32 blocks, level with the anchor's Y. It then hands TornadoTicker a TornadoState holding
 * that origin and an absolute end tick. canTrigger returns false while TornadoTicker reports an
 * active tornado.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.event.TornadoTicker;
import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;
import com.melnenix.voicechaos.state.TornadoState;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a tornado 12–32 blocks from a random player; its duration comes from the config.
 */
public class TornadoEvent implements RandomEvent {

    @Override public RandomEventType type() { return RandomEventType.TORNADO; }

    @Override
    public boolean canTrigger(ServerLevel level) {
        return !level.players().isEmpty() && !TornadoTicker.isActive();
    }

    @Override
    public void trigger(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;

        // nextInt(size) picks any index with equal chance, so every player is equally likely to be
        // the anchor.
        ServerPlayer anchor = players.get(ThreadLocalRandom.current().nextInt(players.size()));

        double angle     = ThreadLocalRandom.current().nextDouble() * 2 * Math.PI;
        // nextDouble() is in [0, 1), so the distance is in [12, 32); a roll of 0.5 gives 22
        // blocks.
        double distance  = 12 + ThreadLocalRandom.current().nextDouble() * 20;
        // Angle 0 puts the origin straight along +X from the anchor, and π/2 along +Z.
        double origX     = anchor.getX() + Math.cos(angle) * distance;
        double origY     = anchor.getY();
        double origZ     = anchor.getZ() + Math.sin(angle) * distance;

        // The cast makes the multiply run in long; a 60-second setting adds 1200 ticks to the
        // current game time.
        long   endTick   = level.getGameTime()
                + (long) VoiceChaosConfig.tornadoDurationSeconds.get() * 20;

        TornadoTicker.start(new TornadoState(new Vec3(origX, origY, origZ), endTick));
    }
}
