/*
 * Identifies one side of a hit by UUID and entity type id, with both null standing for damage from
 * no entity. It converts live entities, supplies a non-null type id for grouping and carries its
 * own network codec.
 */
package io.ixlaro.damagestats.stats;

import io.ixlaro.damagestats.DamageStats;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** An entity by UUID and type id; the environment (damage with no entity) has neither. */
public record EntityRef(@Nullable UUID id, @Nullable ResourceLocation typeId) {
    public static final ResourceLocation ENVIRONMENT_TYPE = ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "environment");
    public static final EntityRef ENVIRONMENT = new EntityRef(null, null);
    public static final StreamCodec<RegistryFriendlyByteBuf, EntityRef> STREAM_CODEC =
            StreamCodec.ofMember(EntityRef::write, EntityRef::read);

    public static EntityRef of(@Nullable Entity entity) {
        return entity == null ? ENVIRONMENT
                : new EntityRef(entity.getUUID(), BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    public boolean isEnvironment() {
        return id == null;
    }

    public ResourceLocation typeIdOrEnvironment() {
        // Never null: the environment, and a ref that has an id but no type id, both group under
        // the mod's environment type.
        return isEnvironment() || typeId == null ? ENVIRONMENT_TYPE : typeId;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // A leading boolean marks a real entity, and the environment writes nothing more. The type
        // id written is typeIdOrEnvironment, so a ref with an id but a null type id reads back
        // with ENVIRONMENT_TYPE.
        buf.writeBoolean(!isEnvironment());
        if (!isEnvironment()) {
            buf.writeUUID(id);
            buf.writeResourceLocation(typeIdOrEnvironment());
        }
    }

    private static EntityRef read(RegistryFriendlyByteBuf buf) {
        // The boolean is read first, and only when it is true are the UUID and type id read in
        // write order.
        return buf.readBoolean() ? new EntityRef(buf.readUUID(), buf.readResourceLocation()) : ENVIRONMENT;
    }
}
