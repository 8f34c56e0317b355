// Stand-in for Minecraft: the registries built into the game. Not part of the mod.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * Only an entity type registry with twelve entries is set up here, while the game's class holds
 * many registries and every entity type.
 */
public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    static {
        entityType("player", EntityType.PLAYER);
        entityType("zombie", EntityType.ZOMBIE);
        entityType("skeleton", EntityType.SKELETON);
        entityType("creeper", EntityType.CREEPER);
        entityType("spider", EntityType.SPIDER);
        entityType("husk", EntityType.HUSK);
        entityType("wolf", EntityType.WOLF);
        entityType("villager", EntityType.VILLAGER);
        entityType("arrow", EntityType.ARROW);
        entityType("trident", EntityType.TRIDENT);
        entityType("fireball", EntityType.FIREBALL);
        entityType("snowball", EntityType.SNOWBALL);
    }

    private BuiltInRegistries() {
    }

    private static void entityType(String path, EntityType<?> type) {
        Registry.register(ENTITY_TYPE, ResourceLocation.withDefaultNamespace(path), type);
    }
}
