/*
 * Maps damage type ids to a category name and a translatable label. The table is filled once in
 * the static block from vanilla paths under the default namespace. Lookups use the full id, so a
 * type that is not listed, or that comes from any other namespace, falls to other. The label key
 * is damagestats.category. followed by the category name.
 */
package io.ixlaro.damagestats.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The category of each vanilla damage type; any other id is {@link #OTHER}. */
public final class DamageTypeCategories {
    public static final String OTHER = "other";
    private static final Map<ResourceLocation, String> CATEGORIES = new HashMap<>();

    static {
        put("melee", "player_attack", "mob_attack", "mob_attack_no_aggro", "sting", "mace_smash");
        put("projectile", "arrow", "trident", "mob_projectile", "spit", "wind_charge", "fireball",
                "unattributed_fireball", "wither_skull", "thrown");
        put("explosion", "explosion", "player_explosion", "fireworks", "bad_respawn_point");
        put("fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor", "lightning_bolt");
        put("fall", "fall", "ender_pearl", "fly_into_wall", "stalagmite", "falling_block", "falling_anvil",
                "falling_stalactite");
        put("magic", "magic", "indirect_magic", "wither", "dragon_breath", "sonic_boom", "thorns");
        put("environment", "in_wall", "cramming", "drown", "starve", "cactus", "sweet_berry_bush", "freeze",
                "dry_out", "out_of_world", "outside_border", "generic", "generic_kill");
    }

    private static void put(String category, String... paths) {
        for (String path : paths) {
            // Each id maps to one category, so a path listed twice would keep the later category.
            CATEGORIES.put(ResourceLocation.withDefaultNamespace(path), category);
        }
    }

    public static String category(ResourceLocation damageTypeId) {
        // For example, minecraft:arrow gives projectile, and an unlisted id gives other.
        return CATEGORIES.getOrDefault(damageTypeId, OTHER);
    }

    public static Component displayName(ResourceLocation damageTypeId) {
        return categoryName(category(damageTypeId));
    }

    public static Component categoryName(String category) {
        return Component.translatable("damagestats.category." + category);
    }
}
