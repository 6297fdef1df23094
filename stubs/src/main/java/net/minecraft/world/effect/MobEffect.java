// Stand-in for Minecraft 1.21.1's MobEffect: an effect type known by its id.
package net.minecraft.world.effect;

public record MobEffect(String id) {
    @Override
    public String toString() {
        return id;
    }
}
