package com.melnenix.voicechaos.client.input;

import com.melnenix.voicechaos.VoiceChaosMod;

import net.minecraft.client.player.Input;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

/**
 * Listens for {@link MovementInputUpdateEvent} and inverts forward/backward and
 * left/right movement impulses, and swaps jump and sneak, while {@code active}
 * is set via {@link #activate(int)}.
 *
 * <p>The {@code Input} class uses public mutable fields:
 * <ul>
 *   <li>{@code forwardImpulse}  — +1 forwards, -1 backwards</li>
 *   <li>{@code leftImpulse}     — +1 left, -1 right</li>
 *   <li>{@code jumping}         — true while jump key is held</li>
 *   <li>{@code shiftKeyDown}    — true while sneak key is held</li>
 * </ul>
 *
 * <p>Look inversion is handled separately by {@link InvertedMouseHandler}.</p>
 */
@EventBusSubscriber(modid = VoiceChaosMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class InvertedInputHandler {

    private static volatile boolean active = false;
    /**
     * Wall-clock time, so the timer keeps running even while the game is paused.
     */
    private static long endTimeMs = 0L;

    /**
     * Ticks convert at 50 ms each, so 200 ticks is 10000 ms. A repeat call restarts the timer from
     * now rather than extending it.
     */
    public static void activate(int durationTicks) {
        active = true;
        endTimeMs = System.currentTimeMillis() + durationTicks * 50L;
    }

    public static void deactivate() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    /** Called on each movement input update to auto-deactivate when the timer expires. */
    private static void checkExpiry() {
        // Expiry is checked only here, so isActive() can stay true past the end time until the
        // next movement input update.
        if (active && System.currentTimeMillis() >= endTimeMs) {
            active = false;
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        checkExpiry();
        if (!active) return;

        // The Input is mutated in place, and the game uses these values for this update.
        Input input = event.getInput();

        // Swap forward/backward
        input.forwardImpulse = -input.forwardImpulse;
        // Swap left/right
        input.leftImpulse = -input.leftImpulse;
        // Swap jump and sneak
        boolean oldJump = input.jumping;
        // Both values are read before either is written; otherwise the second assignment would
        // copy the already-swapped value.
        boolean oldSneak = input.shiftKeyDown;
        input.jumping = oldSneak;
        input.shiftKeyDown = oldJump;
    }
}
