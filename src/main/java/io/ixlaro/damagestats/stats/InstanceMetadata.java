package io.ixlaro.damagestats.stats;

import net.minecraft.resources.ResourceLocation;

/** An entity's instance number within its type; 0 for players and named entities, shown by name alone. */
public record InstanceMetadata(ResourceLocation typeId, int instanceId) {
}
