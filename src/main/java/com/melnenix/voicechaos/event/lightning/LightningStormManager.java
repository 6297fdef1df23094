/*
 * Runs a timed lightning storm, with its state held in static fields so only one storm exists at a
 * time. start turns on thunder and gives each player a first strike time after a quiet intro. tick
 * runs once per game tick while the storm is active. For each player it shows a warning at a
 * random nearby cell shortly before the strike is due, and when the time comes it drops a bolt on
 * that cell and draws the next time. stop ends the storm, either when tick reaches the end or when
 * called directly.
 */
package com.melnenix.voicechaos.event.lightning;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;

public final class LightningStormManager {
    /**
     * Example for these timings: a storm started at game time 1000 ends at 1700, and no strikes
     * come before 1100. The first bolt lands between 1120 and 1140, and its warning starts 10
     * ticks earlier.
     */
    private static final int TOTAL_DURATION_TICKS = 700;
    private static final int INTRO_TICKS = 100;
    private static final int WARNING_TICKS = 10;
    private static final int MIN_INTERVAL_TICKS = 20;
    private static final int MAX_INTERVAL_TICKS = 40;
    /**
     * The cell is offset up to 2 blocks on X and Z, which gives a 5×5 area centred on the player's
     * block.
     */
    private static final int ZONE_RADIUS = 2;

    private static boolean active = false;
    private static long endTick = -1;
    private static long introEndTick = -1;

    /**
     * Maps each player to the game tick their next bolt is due. A player stays in nextStrikeTick
     * until a strike has fired, so an existing timer is not replaced by a new one.
     */
    private static final Map<UUID, Long> nextStrikeTick = new HashMap<>();
    /**
     * Holds the strike that is already announced, with a fixed cell and tick. A player has an
     * entry here only between the warning and the bolt.
     */
    private static final Map<UUID, PendingStrike> pendingStrikes = new HashMap<>();

    private LightningStormManager() {}

    public static boolean isActive() {
        return active;
    }

    /**
     * Clears any earlier schedule, so calling this during a storm restarts it from now.
     */
    public static void start(ServerLevel level) {
        active = true;
        long now = level.getGameTime();
        endTick = now + TOTAL_DURATION_TICKS;
        introEndTick = now + INTRO_TICKS;
        nextStrikeTick.clear();
        pendingStrikes.clear();

        // Включаем грозу на всё время шторма
        level.setWeatherParameters(0, TOTAL_DURATION_TICKS, true, true);

        // Each first strike is counted from the end of the intro, not from now.
        for (ServerPlayer player : level.players()) {
            scheduleNextStrike(level, player, introEndTick + randomInterval());
        }
    }

    public static void stop(ServerLevel level) {
        active = false;
        endTick = -1;
        introEndTick = -1;
        nextStrikeTick.clear();
        pendingStrikes.clear();

        // Clears rain and thunder and keeps the weather clear for 6000 ticks.
        level.setWeatherParameters(6000, 0, false, false);

        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(Component.literal("[Voice Chaos] Lightning Storm ended."));
        }
    }

    public static void tick(ServerLevel level) {
        if (!active) return;

        long now = level.getGameTime();
        // Reaching the end tick routes through stop, which also sends the end message.
        if (now >= endTick) {
            stop(level);
            return;
        }

        // Игроки, зашедшие позже
        for (ServerPlayer player : level.players()) {
            // putIfAbsent keeps the timers that already exist and only adds players who joined
            // after start. Their first strike still waits until the intro has ended.
            nextStrikeTick.putIfAbsent(player.getUUID(), Math.max(introEndTick, now) + randomInterval());
        }

        if (now < introEndTick) {
            return;
        }

        for (ServerPlayer player : level.players()) {
            UUID id = player.getUUID();
            PendingStrike pending = pendingStrikes.get(id);
            if (pending == null) {
                // The code above has just given every listed player an entry, so the default only
                // applies if no such entry exists.
                long strikeAt = nextStrikeTick.getOrDefault(id, now + randomInterval());
                // The warning locks the cell where the player stands at this moment, so the player
                // can leave the 5×5 area before the bolt lands. The strike keeps the originally
                // scheduled tick.
                if (now >= strikeAt - WARNING_TICKS) {
                    BlockPos pos = pickRandomCell(player.blockPosition());
                    pending = new PendingStrike(pos, strikeAt);
                    pendingStrikes.put(id, pending);
                    spawnWarning(level, pos);
                }
                continue;
            }

            if (now >= pending.strikeTick()) {
                strike(level, pending.pos());
                pendingStrikes.remove(id);
                // The next interval is counted from this strike, so bolts for one player come 20
                // to 40 ticks apart, with the warning window included in that time.
                scheduleNextStrike(level, player, now + randomInterval());
                continue;
            }

            // Спецэффекты предупреждения немного "живее"
            if (now % 2L == 0L) {
                // While a strike is pending, particles are refreshed on even game ticks to keep
                // the marker visible.
                spawnWarningParticles(level, pending.pos());
            }
        }
    }

    private static void scheduleNextStrike(ServerLevel level, ServerPlayer player, long tick) {
        nextStrikeTick.put(player.getUUID(), tick);
    }

    private static int randomInterval() {
        return ThreadLocalRandom.current().nextInt(MIN_INTERVAL_TICKS, MAX_INTERVAL_TICKS + 1);
    }

    /**
     * dx and dz are both drawn from -2 to 2 inclusive, and Y stays at the player's block. The
     * result can be the player's own block.
     */
    private static BlockPos pickRandomCell(BlockPos center) {
        int dx = ThreadLocalRandom.current().nextInt(-ZONE_RADIUS, ZONE_RADIUS + 1);
        int dz = ThreadLocalRandom.current().nextInt(-ZONE_RADIUS, ZONE_RADIUS + 1);
        return center.offset(dx, 0, dz);
    }

    private static void spawnWarning(ServerLevel level, BlockPos pos) {
        spawnWarningParticles(level, pos);
        level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 0.45f, 1.8f);
    }

    private static void spawnWarningParticles(ServerLevel level, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.15;
        double z = pos.getZ() + 0.5;
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.15, z, 8, 0.22, 0.08, 0.22, 0.02);
        level.sendParticles(ParticleTypes.CLOUD, x, y, z, 6, 0.18, 0.02, 0.18, 0.0);
        level.sendParticles(ParticleTypes.SMOKE, x, y, z, 5, 0.18, 0.02, 0.18, 0.0);
    }

    private static void strike(ServerLevel level, BlockPos pos) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // If creating the bolt fails, the strike is skipped quietly, but the player is still
        // rescheduled as normal.
        if (bolt == null) return;
        bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(bolt);
    }

    private record PendingStrike(BlockPos pos, long strikeTick) {}
}
