// Stand-in for Minecraft: a player as the server sees it. Not part of the mod.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }
}
