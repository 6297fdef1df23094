// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's view of the local server player, sharing
// its position and rotation.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer {
    private final ServerPlayer player;

    public LocalPlayer(ServerPlayer player) {
        this.player = player;
    }

    public float getYRot() {
        return player.getYRot();
    }

    public void setYRot(float yRot) {
        player.setYRot(yRot);
    }

    public void sendSystemMessage(Component message) {
        player.sendSystemMessage(message);
    }
}
