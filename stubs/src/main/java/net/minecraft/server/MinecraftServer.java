// Stand-in for Minecraft 1.21.1's MinecraftServer: the integrated server, whose one level is the flat overworld.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }
}
