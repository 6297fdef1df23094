/*
 * Spawns eight primed TNT evenly on a circle of radius 6 around each player, at the player's feet
 * height. Each fuse is random. trigger walks the player list, and spawnRingAround computes and
 * adds the eight entities.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.PrimedTnt;

/**
 * Спавнит ring из TNT вокруг каждого игрока.
 * Фитили быстрые (40–59 тиков).
 */
public class TntRingEvent implements RandomEvent {

    @Override public RandomEventType type() { return RandomEventType.TNT_RING; }
    @Override public boolean canTrigger(ServerLevel level) { return !level.players().isEmpty(); }

    @Override
    public void trigger(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;

        for (ServerPlayer player : players) {
            spawnRingAround(level, player);
        }
    }

    private void spawnRingAround(ServerLevel level, ServerPlayer player) {
        double radius = 6.0;
        int count = 8;
        double py = player.getY();

        for (int i = 0; i < count; i++) {
            // Step is 2π/8, or 45°; for i = 2 the angle is π/2, giving tx = x and tz = z + 6.
            double angle = (2 * Math.PI / count) * i;
            double tx = player.getX() + Math.cos(angle) * radius;
            double tz = player.getZ() + Math.sin(angle) * radius;
            // Every position is shifted half a block on each axis, and the igniter is null.
            PrimedTnt tnt = new PrimedTnt(level, tx + 0.5, py + 0.5, tz + 0.5, null);
            // nextInt(20) gives 0–19, so fuses run 40–59 ticks.
            tnt.setFuse(40 + ThreadLocalRandom.current().nextInt(20));
            tnt.setSilent(false);
            tnt.setInvulnerable(false);
            level.addFreshEntity(tnt);
        }
    }
}
