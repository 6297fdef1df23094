/*
 * Simulates a single tornado at a time. start stores a TornadoState, and each tick pulls every
 * living entity and dropped item in a tall box around the center inward, sideways and upward while
 * drawing rotating cloud rings. When game time reaches the state's end tick, explodeScatter throws
 * everything still in the box outward and gives players fall immunity through their chaos state,
 * then the tornado is cleared. isActive lets the fall handler cancel all fall damage while a
 * tornado runs. The state is static, so a second start replaces the current tornado.
 */
package com.melnenix.voicechaos.event;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.state.ChaosStateRegistry;
import com.melnenix.voicechaos.state.TornadoState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Торнадо "тянет вверх и вокруг" — сильный, видимый вихрь.
 *
 * По окончании:
 * - все захваченные сущности отбрасываются от центра в стороны
 * - игроки получают иммунитет к урону от падения на 100 тиков
 */
public final class TornadoTicker {

    private TornadoTicker() {}

    /**
     * null means no tornado is running.
     */
    private static TornadoState active = null;
    /**
     * Advances 0.18 rad per tick, so the particle spiral makes a full turn in about 35 ticks (2π /
     * 0.18 ≈ 34.9).
     */
    private static double spiralAngle = 0.0;
    private static final int FALL_IMMUNITY_TICKS = 100;

    // ── public API ────────────────────────────────────────────────────────

    public static void start(TornadoState state) {
        active = state;
        spiralAngle = 0.0;
    }

    public static boolean isActive() {
        return active != null;
    }

    public static void tick(ServerLevel level) {
        if (active == null) return;

        // The scatter runs before active is cleared, because explodeScatter reads the center from
        // it.
        if (level.getGameTime() >= active.getEndTick()) {
            explodeScatter(level);
            active = null;
            return;
        }

        Vec3 center = active.getCenter();
        double radius = VoiceChaosConfig.tornadoPullRadius.get();
        spiralAngle += 0.18;

        // The box spans the pull radius horizontally, from 32 blocks below to 160 blocks above the
        // center, so entities that have been lifted high are still held.
        AABB area = new AABB(
                center.x - radius, center.y - 32, center.z - radius,
                center.x + radius, center.y + 160, center.z + radius
        );

        List<Entity> nearby = new ArrayList<>();
        nearby.addAll(level.getEntitiesOfClass(LivingEntity.class, area, e -> true));
        nearby.addAll(level.getEntitiesOfClass(ItemEntity.class, area, e -> true));

        for (Entity entity : nearby) {
            applyTornadoForce(entity, center);
        }

        for (ServerPlayer sp : level.players()) {
            if (area.intersects(sp.getBoundingBox())) {
                // fallDistance is reset every tick, so height gained inside the tornado does not
                // count toward fall damage. hurtMarked makes the server send the changed velocity
                // to the player's client.
                sp.fallDistance = 0;
                sp.hurtMarked = true;
            }
        }

        for (int ring = 0; ring < 4; ring++) {
            // The rings start at heights 0, 5, 10 and 15, and each rises by up to 4.5 blocks over
            // a 10-tick cycle.
            double height = ring * 5.0 + ((level.getGameTime() % 10) / 10.0) * 5.0;
            // With the default radius of 24, the ring radii are 8.4, 10.08, 11.76 and 13.44.
            double ringRadius = radius * 0.35 * (1.0 + ring * 0.2);

            for (int i = 0; i < 12; i++) {
                // Twelve points 30° apart, rotated by spiralAngle and offset by a further 0.5 rad
                // for each ring.
                double theta = (Math.PI / 6.0) * i + spiralAngle + ring * 0.5;
                double px = center.x + ringRadius * Math.cos(theta);
                double pz = center.z + ringRadius * Math.sin(theta);
                level.sendParticles(
                        ParticleTypes.CLOUD,
                        px, center.y + height, pz,
                        1,
                        0.05, 0.05, 0.05,
                        0.01
                );
            }
        }
    }

    // ── internals ────────────────────────────────────────────────────────

    private static void applyTornadoForce(Entity entity, Vec3 center) {
        Vec3 pos = entity.position();

        Vec3 toCenter = center.subtract(pos).normalize();
        // Perpendicular to toCenter in the horizontal plane, which produces the swirl.
        double tangX = -toCenter.z;
        double tangZ = toCenter.x;

        Vec3 force = new Vec3(
                toCenter.x * 0.35 + tangX * 0.28,
                0.38,
                toCenter.z * 0.35 + tangZ * 0.28
        );

        Vec3 cur = entity.getDeltaMovement();
        // Current velocity is halved each tick before the force is added, which keeps speed
        // bounded. Before gravity, vertical speed settles near 0.38 / (1 − 0.5) = 0.76 per tick.
        entity.setDeltaMovement(cur.x * 0.5 + force.x, cur.y * 0.5 + force.y, cur.z * 0.5 + force.z);
        entity.hasImpulse = true;
    }

    private static void explodeScatter(ServerLevel level) {
        if (active == null) return;

        Vec3 center = active.getCenter();
        double radius = VoiceChaosConfig.tornadoPullRadius.get();

        AABB area = new AABB(
                center.x - radius, center.y - 32, center.z - radius,
                center.x + radius, center.y + 160, center.z + radius
        );

        List<Entity> captured = new ArrayList<>();
        captured.addAll(level.getEntitiesOfClass(LivingEntity.class, area, e -> true));
        captured.addAll(level.getEntitiesOfClass(ItemEntity.class, area, e -> true));

        for (int i = 0; i < 16; i++) {
            double h = center.y + 4.0 + i * 10.0;
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, h, center.z, 2, 2.0, 2.0, 2.0, 0.0);
            level.sendParticles(ParticleTypes.CLOUD, center.x, h, center.z, 25, 4.0, 4.0, 4.0, 0.35);
        }

        for (Entity entity : captured) {
            Vec3 flat = new Vec3(entity.getX() - center.x, 0, entity.getZ() - center.z);
            // An entity at the center has no outward direction, so it is sent along +x instead of
            // normalizing a near-zero vector.
            if (flat.lengthSqr() < 1.0E-4) {
                flat = new Vec3(1, 0, 0);
            }

            Vec3 outDir = flat.normalize();
            // Adds 8 horizontally and 3 upward on top of the current velocity.
            Vec3 knock = new Vec3(outDir.x * 8.0, 3.0, outDir.z * 8.0);

            Vec3 cur = entity.getDeltaMovement();
            entity.setDeltaMovement(cur.add(knock));
            entity.hasImpulse = true;

            if (entity instanceof ServerPlayer sp) {
                sp.fallDistance = 0.0F;
                sp.hurtMarked = true;
                // ServerEventHandler.onFall cancels fall damage until this tick, which is 100
                // ticks after the scatter.
                ChaosStateRegistry.get(sp).setTornadoFallImmunityEndTick(
                        sp.serverLevel().getGameTime() + FALL_IMMUNITY_TICKS
                );
            }
        }
    }
}
