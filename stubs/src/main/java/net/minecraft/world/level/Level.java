// Stand-in for Minecraft 1.21.1's Level: a dimension of the world.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private final DamageSources damageSources = new DamageSources();

    public abstract ResourceKey<Level> dimension();

    public DamageSources damageSources() {
        return damageSources;
    }
}
