// Stand-in for Minecraft 1.21.1's Input: the movement keys of one client tick.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean jumping;
    public boolean shiftKeyDown;

    @Override
    public String toString() {
        return "forward " + forwardImpulse + ", left " + leftImpulse + ", jump " + jumping + ", sneak " + shiftKeyDown;
    }
}
