/*
 * Turns stored damage-tracking ids and selectors into chat Components for display. Opponents
 * prefer a name cached by the tracker, fall back to the entity type's registry description, and
 * get a "#n " prefix from the tracker's instance directory. The selector switches route to these
 * helpers, so instance selectors show full opponent names while type selectors show only the type.
 */
package io.ixlaro.damagestats.util;

import io.ixlaro.damagestats.config.DamageTypeCategories;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.stats.DamageTracker;
import io.ixlaro.damagestats.stats.EntityRef;
import io.ixlaro.damagestats.stats.InstanceMetadata;
import io.ixlaro.damagestats.stats.filter.DamageTypeSelector;
import io.ixlaro.damagestats.stats.filter.EntitySelector;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

// resolves stored ids/metadata into display names
public final class StatsNames {
    public static Component damageType(@Nullable ResourceLocation damageTypeId) {
        // A missing damage type shows as a dash instead of failing.
        if (damageTypeId == null) return Component.literal("-");
        return DamageTypeCategories.displayName(damageTypeId);
    }

    public static Component opponent(DamageTracker tracker, EntityRef entry) {
        // Environment entries return before the name cache and instance lookup.
        if (entry.isEnvironment()) return DSKeyLang.SourceEnvironment.copy();
        String cached = tracker.cachedName(entry.id());
        Component base = cached != null ? Component.literal(cached) : entityType(entry.typeIdOrEnvironment());
        InstanceMetadata meta = tracker.instanceDirectory().metadata(entry);
        // Missing metadata or an instance id of zero or below shows the bare name; instance 3
        // becomes "#3 " followed by the name.
        if (meta == null || meta.instanceId() <= 0) return base;
        return Component.literal("#" + meta.instanceId() + " ").append(base);
    }

    // unknown registry ids fall back to the raw id text
    public static Component entityType(ResourceLocation typeId) {
        // Matches the environment label used by opponent.
        if (EntityRef.ENVIRONMENT_TYPE.equals(typeId)) return DSKeyLang.SourceEnvironment.copy();
        return BuiltInRegistries.ENTITY_TYPE.getOptional(typeId)
                .map(EntityType::getDescription)
                .orElse(Component.literal(typeId.toString()));
    }

    public static Component entitySelector(DamageTracker tracker, EntitySelector selector) {
        return switch (selector) {
            case EntitySelector.Instance(EntityRef ref) -> opponent(tracker, ref);
            case EntitySelector.Type(ResourceLocation id) -> entityType(id);
        };
    }

    public static Component damageTypeSelector(DamageTypeSelector selector) {
        return switch (selector) {
            case DamageTypeSelector.Category(String category) -> DamageTypeCategories.categoryName(category);
            // Exact ids show raw text rather than the category display name used by damageType.
            case DamageTypeSelector.Exact(ResourceLocation id) -> Component.literal(id.toString());
        };
    }
}
