// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server, with its permission level and chat;
// its UUID comes from its name, as on an offline-mode server.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;
    /** Every chat line this player was sent, in order. */
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        serverLevel().print("[" + getScoreboardName() + "] " + message.getString());
    }
}
