// Stand-in for Minecraft 1.21.1's EntityAnchorArgument: where an entity looks from.
package net.minecraft.commands.arguments;

public final class EntityAnchorArgument {
    private EntityAnchorArgument() {}

    public enum Anchor {
        EYES
    }
}
