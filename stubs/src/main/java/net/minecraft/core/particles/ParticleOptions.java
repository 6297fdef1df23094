// Stand-in for Minecraft 1.21.1's ParticleOptions: a kind of particle that can be sent.
package net.minecraft.core.particles;

public interface ParticleOptions {}
