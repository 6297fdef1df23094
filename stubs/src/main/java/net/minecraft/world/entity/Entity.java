// Stand-in for Minecraft 1.21.1's Entity: position, rotation, velocity and a 0.6x1.8 box; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public float fallDistance;
    public boolean hurtMarked;
    public boolean hasImpulse;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1.8, getZ() + 0.3);
    }

    public void moveTo(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * Stores any value, NaN and infinity too; Minecraft ignores non-finite rotations.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    /** Turns to face the target from the eyes, 1.62 above the feet. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        // The anchor is ignored and the angles are not wrapped to -180..180; Minecraft measures
        // from the anchor, using each entity type's own eye height, and wraps both angles.
        Vec3 d = target.subtract(position.add(0, 1.62, 0));
        setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90f);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Always false here; in Minecraft true while riding another entity.
     */
    public boolean isPassenger() {
        return false;
    }

    /** Nothing here makes sounds or takes damage but living entities, so these change nothing. */
    public void setSilent(boolean silent) {}

    public void setInvulnerable(boolean invulnerable) {}
}
