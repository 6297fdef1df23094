// Stand-in for Minecraft 1.21.1's DamageSource: the cause of a hurt.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {}
