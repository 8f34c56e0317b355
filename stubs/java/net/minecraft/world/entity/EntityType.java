// Stand-in for Minecraft: a kind of entity. Not part of the mod.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Only twelve entity types exist here, and each factory builds a plain Entity or LivingEntity,
 * while the game's types construct their own entity classes.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null);
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> SKELETON = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> CREEPER = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> SPIDER = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> HUSK = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> WOLF = new EntityType<>(LivingEntity::new);
    public static final EntityType<LivingEntity> VILLAGER = new EntityType<>(LivingEntity::new);
    public static final EntityType<Entity> ARROW = new EntityType<>(Entity::new);
    public static final EntityType<Entity> TRIDENT = new EntityType<>(Entity::new);
    public static final EntityType<Entity> FIREBALL = new EntityType<>(Entity::new);
    public static final EntityType<Entity> SNOWBALL = new EntityType<>(Entity::new);

    @Nullable
    private final EntityFactory<T> factory;

    private EntityType(@Nullable EntityFactory<T> factory) {
        this.factory = factory;
    }

    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
