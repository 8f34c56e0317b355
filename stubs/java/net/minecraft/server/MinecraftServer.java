// Stand-in for Minecraft: the game server of one world folder. Not part of the mod.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one overworld and a list of players, and saves only the game time as plain text in
 * level.dat, where the game writes compressed NBT with the whole world state.
 */
public class MinecraftServer {
    private final Path worldPath;
    private final Path levelData;
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath.toAbsolutePath().normalize();
        this.levelData = this.worldPath.resolve("level.dat");
        try {
            Files.createDirectories(this.worldPath);
            if (Files.exists(levelData)) {
                overworld.setGameTime(Long.parseLong(Files.readString(levelData).trim()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerPlayer addPlayer(UUID uuid, String name) {
        ServerPlayer player = new ServerPlayer(overworld, uuid, name);
        players.add(player);
        return player;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        overworld.setGameTime(overworld.getGameTime() + 1);
        if (overworld.getGameTime() % 6000 == 0) {
            save();
        }
    }

    public void stopServer() {
        players.clear();
        try {
            save();
        } finally {
            ServerLifecycleHooks.handleServerStopped(this);
        }
    }

    private void save() {
        try {
            Files.writeString(levelData, Long.toString(overworld.getGameTime()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(overworld));
    }
}
