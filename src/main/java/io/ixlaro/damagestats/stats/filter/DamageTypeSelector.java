package io.ixlaro.damagestats.stats.filter;

import net.minecraft.resources.ResourceLocation;

/** A damage category, or one damage type. */
public sealed interface DamageTypeSelector {
    record Category(String category) implements DamageTypeSelector {
    }

    record Exact(ResourceLocation id) implements DamageTypeSelector {
    }
}
