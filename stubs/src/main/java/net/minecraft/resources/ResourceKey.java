// Stand-in for Minecraft 1.21.1's ResourceKey: a typed key, here for dimensions.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
