/*
 * Immutable pair of a tornado's center position and the tick at which it ends. Both values are
 * fixed at construction.
 */
package com.melnenix.voicechaos.state;

import net.minecraft.world.phys.Vec3;

public class TornadoState {
    private final Vec3 center;
    private final long endTick;

    public TornadoState(Vec3 center, long endTick) {
        this.center = center;
        this.endTick = endTick;
    }

    public Vec3 getCenter() {
        return center;
    }

    public long getEndTick() {
        return endTick;
    }
}
