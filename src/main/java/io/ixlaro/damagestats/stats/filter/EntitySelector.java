/*
 * Picks either one exact entity ref or every ref of a type id. The choice is serialised as a
 * boolean tag followed by the ref or the type id.
 */
package io.ixlaro.damagestats.stats.filter;

import io.ixlaro.damagestats.stats.EntityRef;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** One entity, or every entity of a type. */
public sealed interface EntitySelector {
    StreamCodec<RegistryFriendlyByteBuf, EntitySelector> STREAM_CODEC = StreamCodec.ofMember(
            (selector, buf) -> {
                switch (selector) {
                    case Instance(EntityRef ref) -> {
                        // true tags an Instance and false a Type; the decoder below reads the tag
                        // first and branches the same way.
                        buf.writeBoolean(true);
                        EntityRef.STREAM_CODEC.encode(buf, ref);
                    }
                    case Type(ResourceLocation typeId) -> {
                        buf.writeBoolean(false);
                        buf.writeResourceLocation(typeId);
                    }
                }
            },
            buf -> buf.readBoolean() ? new Instance(EntityRef.STREAM_CODEC.decode(buf)) : new Type(buf.readResourceLocation()));

    boolean matches(@Nullable EntityRef ref);

    record Instance(EntityRef ref) implements EntitySelector {
        @Override
        public boolean matches(@Nullable EntityRef other) {
            // Record equality compares both UUID and type id; a null other never matches, so a hit
            // with no direct entity fails.
            return ref.equals(other);
        }
    }

    record Type(ResourceLocation typeId) implements EntitySelector {
        @Override
        public boolean matches(@Nullable EntityRef other) {
            // Compares against typeIdOrEnvironment, so Type(ENVIRONMENT_TYPE) selects environment
            // damage; a null ref never matches.
            return other != null && typeId.equals(other.typeIdOrEnvironment());
        }
    }
}
