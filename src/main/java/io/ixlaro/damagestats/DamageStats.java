/*
 * Wires the damage statistics into the game. The constructor hooks packet registration and three
 * game events, and on the client it also adds a key that opens the stats screen. Each post-damage
 * event feeds one shared tracker, which is the only copy of the statistics in memory. Once a
 * server has started, a storage rooted at the world folder is created and loads the saved records
 * into that tracker, and each overworld save writes the tracker back out. Packet handlers reach
 * the tracker and the storage through the static accessors.
 */
package io.ixlaro.damagestats;

import io.ixlaro.damagestats.client.ClientStats;
import io.ixlaro.damagestats.registry.packet.DSPackets;
import io.ixlaro.damagestats.stats.DamageTracker;
import io.ixlaro.damagestats.stats.save.StatsStorage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.Nullable;

/** Records the damage that entities deal and take on the server and shows it on the client's stats screen. */
@Mod(DamageStats.MOD_ID)
public final class DamageStats {
    public static final String MOD_ID = "damagestats";

    private static final DamageTracker TRACKER = new DamageTracker();
    @Nullable
    private static StatsStorage storage;

    public DamageStats(IEventBus modBus, Dist dist) {
        // Payload handlers are registered on the mod bus, while the game events below go to the
        // NeoForge bus.
        modBus.addListener(RegisterPayloadHandlersEvent.class, DSPackets::register);
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Post.class, DamageStats::onDamage);
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, DamageStats::onServerStarted);
        NeoForge.EVENT_BUS.addListener(LevelEvent.Save.class, DamageStats::onLevelSave);
        // Key mappings and screens exist only on the physical client, so the open key is
        // registered only there.
        if (dist.isClient()) {
            ClientStats.registerOpenKey(modBus);
        }
    }

    public static DamageTracker tracker() {
        return TRACKER;
    }

    /** The world's storage while a server runs. */
    @Nullable
    public static StatsStorage storage() {
        // Null until the first server start has created it.
        return storage;
    }

    private static void onDamage(LivingDamageEvent.Post event) {
        DamageSource source = event.getSource();
        // orElseThrow throws when the damage type's holder carries no registry key, so such a type
        // stops the handler before anything is recorded.
        ResourceLocation type = source.typeHolder().unwrapKey().orElseThrow().location();
        // getNewDamage is the amount left after the event's changes, and the entity's level game
        // time stamps the record.
        TRACKER.record(source.getEntity(), source.getDirectEntity(), event.getEntity(), type, event.getNewDamage(),
                event.getEntity().level().getGameTime());
    }

    private static void onServerStarted(ServerStartedEvent event) {
        storage = new StatsStorage(event.getServer().getWorldPath(LevelResource.ROOT));
        storage.load(TRACKER);
    }

    private static void onLevelSave(LevelEvent.Save event) {
        // LevelEvent.Save fires once per dimension, so checking for the overworld writes the
        // tracker once per world save. The null check covers saves that happen before the server
        // has started.
        if (storage != null && event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
            storage.save(TRACKER);
        }
    }
}
