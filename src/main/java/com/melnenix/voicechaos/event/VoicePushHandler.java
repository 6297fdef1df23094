/*
 * Handles voice level packets from clients. The reported loudness is clamped to 0..1, stored on
 * the sender's chaos state, and used to build up or drain a charge value. If the loudness is at
 * least SHOUT_THRESHOLD and the sender is not within PUSH_COOLDOWN ticks of their last push, every
 * other entity in a cone in front of the sender is knocked away. The force depends on loudness,
 * charge, distance and config. Cloud rings are then drawn in front of the sender. lastPushTick
 * holds the cooldown state between packets.
 */
package com.melnenix.voicechaos.event;

import com.melnenix.voicechaos.config.VoiceChaosConfig;
import com.melnenix.voicechaos.network.VoiceLevelPayload;
import com.melnenix.voicechaos.state.ChaosStateRegistry;
import com.melnenix.voicechaos.state.PlayerChaosState;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Обрабатывает C2S VoiceLevelPayload.
 * Sharp push: чем громче голос — тем мощнее ударная волна.
 */
public final class VoicePushHandler {

    private VoicePushHandler() {}

    /** Минимальная громкость для push (sharp push mode). */
    public static final float SHOUT_THRESHOLD = 0.12f;

    // Минимальный интервал между двумя push-событиями (тики) — защита от спама
    private static final int PUSH_COOLDOWN = 4;

    // Радиус конуса для push-эффекта в блоках
    private static final double PUSH_RADIUS = 20.0;

    // Базовая сила push (масштабируется громкостью)
    private static final double PUSH_POWER_BASE = 9.0;

    /**
     * Game time of each player's last push, keyed by UUID. It is read and written only inside the
     * enqueued work.
     */
    private static final HashMap<UUID, Long> lastPushTick = new HashMap<>();

    public static void handle(VoiceLevelPayload payload, IPayloadContext ctx) {
        // enqueueWork runs the body on the server's main thread, where entity and level state may
        // be changed.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            // Clamps the value, so 1.4 becomes 1.0 and −0.2 becomes 0.
            float level = Math.max(0f, Math.min(1f, payload.level()));
            PlayerChaosState state = ChaosStateRegistry.get(player);
            state.setVoiceLevel(level);

            // Charge работает как фильтр: тихая речь не копит заряд.
            float charge = state.getVoiceCharge();
            if (level >= SHOUT_THRESHOLD) {
                // For example, a loudness of 0.5 adds 0.04 per packet and fills the charge in 25
                // loud packets. Quiet packets drain 0.02 each, so a full charge empties after 50
                // of them.
                charge = Math.min(1.0f, charge + level * 0.08f);
            } else {
                charge = Math.max(0f, charge - 0.02f);
            }
            state.setVoiceCharge(charge);

            // Ниже порога ничего не пушим (микрофон считается закрытым).
            if (level < SHOUT_THRESHOLD) return;

            ServerLevel serverLevel = player.serverLevel();
            long now = serverLevel.getGameTime();
            Long last = lastPushTick.get(player.getUUID());
            // With a cooldown of 4, a push at tick 100 blocks pushes at ticks 101 to 103, and tick
            // 104 is allowed. The charge above has already been updated even when the push is
            // blocked here.
            if (last != null && (now - last) < PUSH_COOLDOWN) return;

            lastPushTick.put(player.getUUID(), now);
            applyVoicePush(player, serverLevel, level, charge);
            spawnWindParticles(player, serverLevel);
        });
    }

    private static void applyVoicePush(ServerPlayer shouter, ServerLevel level, float amplitude, float charge) {
        double multiplier = VoiceChaosConfig.voicePushPlayerMultiplier.get();
        // Converts the configured full cone to a half angle in radians. For the push power below,
        // defaults with amplitude 0.5 and full charge give 9 × 0.5 × 4 × 0.75 = 13.5.
        double halfCone = Math.toRadians(VoiceChaosConfig.voiceConeAngleDegrees.get() / 2.0);

        // Сила растёт с громкостью крика,
        // при charge > 0 добавляем дополнительный boost.
        double pushPower = PUSH_POWER_BASE * amplitude * (1.0 + charge * 3.0) * multiplier;

        // directionFromRotation takes pitch and then yaw, so the direction includes the shouter's
        // vertical tilt.
        Vec3 shoutDir = Vec3.directionFromRotation(
                shouter.getXRot(), shouter.getYRot()).normalize();
        // Distances and directions are measured from one block above the shouter's feet.
        Vec3 shoutPos = shouter.position().add(0, 1.0, 0);

        // The inflated box is a cube, and the distance check below trims it to a sphere of radius
        // 20.
        level.getEntitiesOfClass(Entity.class,
                        shouter.getBoundingBox().inflate(PUSH_RADIUS),
                        e -> e != shouter)
                .forEach(entity -> {
                    Vec3 toEntity = entity.position().subtract(shoutPos);
                    double dist = toEntity.length();
                    // Very close entities are skipped, which avoids normalizing a near-zero
                    // vector.
                    if (dist < 0.1 || dist > PUSH_RADIUS) return;

                    Vec3 dir = toEntity.normalize();
                    double dot = dir.dot(shoutDir);
                    // The dot product is the cosine of the angle from the look direction. With the
                    // default 45° half-cone, entities need a dot of at least about 0.707.
                    if (dot < Math.cos(halfCone)) return;

                    // Сила убывает с расстоянием
                    double falloff = 1.0 - (dist / PUSH_RADIUS);
                    // For example, at a distance of 5 the falloff is 0.75, so a power of 13.5
                    // gives an impulse of about 10.1.
                    Vec3 impulse = dir.scale(pushPower * falloff);

                    // The vertical part takes the absolute value of the impulse's y component plus
                    // a constant 0.6, so targets are lifted even when they are below the shouter.
                    entity.setDeltaMovement(
                            entity.getDeltaMovement().x + impulse.x,
                            entity.getDeltaMovement().y + Math.abs(impulse.y) * 0.4 + 0.6,
                            entity.getDeltaMovement().z + impulse.z
                    );
                    entity.hasImpulse = true;
                    if (entity instanceof ServerPlayer sp) {
                        // Makes the server send the changed velocity to the pushed player's
                        // client.
                        sp.hurtMarked = true;
                    }
                });
    }

    private static void spawnWindParticles(ServerPlayer shouter, ServerLevel level) {
        Vec3 pos = shouter.position().add(0, 1.0, 0);
        Vec3 dir = Vec3.directionFromRotation(shouter.getXRot(), shouter.getYRot()).normalize();

        // 2 кольца ударной волны — лёгкие и не спамят.
        for (int ring = 0; ring < 2; ring++) {
            // The two rings sit 3 and 6 blocks ahead along the look direction.
            double distance = 3.0 + ring * 3.0;
            Vec3 ringCenter = pos.add(dir.scale(distance));

            for (int i = 0; i < 6; i++) {
                double theta = (Math.PI / 3.0) * i;
                // Each ring is drawn in the x–y plane at the ring center's z, whichever way the
                // shouter faces. The radius is 1.2 for the first ring and 1.6 for the second.
                double px = ringCenter.x + Math.cos(theta) * (1.2 + ring * 0.4);
                double py = ringCenter.y + Math.sin(theta) * (1.2 + ring * 0.4);
                double pz = ringCenter.z;

                level.sendParticles(
                        ParticleTypes.CLOUD,
                        px, py, pz,
                        1,
                        0.05, 0.05, 0.05,
                        0.03
                );
            }
        }

        // Облако перед игроком в направлении крика
        level.sendParticles(
                ParticleTypes.POOF,
                pos.x + dir.x * 2.0, pos.y + dir.y * 2.0, pos.z + dir.z * 2.0,
                8,
                0.2, 0.2, 0.2,
                0.15
        );
    }
}
