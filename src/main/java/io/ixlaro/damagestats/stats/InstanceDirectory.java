/*
 * Gives each entity a per-type number the first time it is registered and remembers the highest
 * number used for each type. Later entities of that type continue from there. DamageTracker
 * registers live entities and restores saved entries through put.
 */
package io.ixlaro.damagestats.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** Numbers the entities of each type in the order they are first seen: 1, 2, 3... */
public final class InstanceDirectory {
    private final Map<UUID, InstanceMetadata> entries = new HashMap<>();
    private final Map<ResourceLocation, Integer> lastIds = new HashMap<>();

    /** Null for the environment and for an entity never seen. */
    @Nullable
    public InstanceMetadata metadata(EntityRef ref) {
        return ref.isEnvironment() ? null : entries.get(ref.id());
    }

    void register(Entity entity) {
        // An entity keeps its first number even if it is named later.
        if (entries.containsKey(entity.getUUID())) {
            return;
        }
        EntityRef ref = EntityRef.of(entity);
        boolean named = entity instanceof Player || entity.hasCustomName();
        // Example: the first two unnamed zombies get 1 and 2; a player gets 0, and merging 0 with
        // max leaves the counter as it was.
        put(entity.getUUID(), new InstanceMetadata(ref.typeIdOrEnvironment(),
                named ? 0 : lastIds.getOrDefault(ref.typeIdOrEnvironment(), 0) + 1));
    }

    void put(UUID id, InstanceMetadata metadata) {
        entries.put(id, metadata);
        lastIds.merge(metadata.typeId(), metadata.instanceId(), Math::max);
    }

    Map<UUID, InstanceMetadata> entries() {
        return entries;
    }

    void clear() {
        entries.clear();
        lastIds.clear();
    }
}
