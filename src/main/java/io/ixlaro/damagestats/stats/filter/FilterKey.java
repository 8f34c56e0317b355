/*
 * Labels a chart row with the filter step it stands for: an entity selector in the source, target
 * or direct role, or a damage type selector. Each key is written as a VarInt tag from 0 to 4,
 * followed by its selector, and read back by the same tags.
 */
package io.ixlaro.damagestats.stats.filter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** What a chart row stands for: a source, a target or a direct entity, or a damage type. */
public sealed interface FilterKey {
    StreamCodec<RegistryFriendlyByteBuf, FilterKey> STREAM_CODEC = StreamCodec.ofMember(FilterKey::write, FilterKey::read);

    record Source(EntitySelector selector) implements FilterKey {
    }

    record Target(EntitySelector selector) implements FilterKey {
    }

    record Direct(EntitySelector selector) implements FilterKey {
    }

    record Type(DamageTypeSelector selector) implements FilterKey {
    }

    private static void write(FilterKey key, RegistryFriendlyByteBuf buf) {
        switch (key) {
            // Tags 0, 1 and 2 share writeEntity, so the three entity roles differ on the wire only
            // in this number.
            case Source(EntitySelector selector) -> writeEntity(buf, 0, selector);
            case Target(EntitySelector selector) -> writeEntity(buf, 1, selector);
            case Direct(EntitySelector selector) -> writeEntity(buf, 2, selector);
            // The nested patterns split Type by its selector, giving a category tag 3 and an exact
            // damage type tag 4; the sealed interfaces let the switch cover every case.
            case Type(DamageTypeSelector.Category(String category)) -> {
                buf.writeVarInt(3);
                buf.writeUtf(category);
            }
            case Type(DamageTypeSelector.Exact(ResourceLocation id)) -> {
                buf.writeVarInt(4);
                buf.writeResourceLocation(id);
            }
        }
    }

    private static void writeEntity(RegistryFriendlyByteBuf buf, int kind, EntitySelector selector) {
        buf.writeVarInt(kind);
        EntitySelector.STREAM_CODEC.encode(buf, selector);
    }

    private static FilterKey read(RegistryFriendlyByteBuf buf) {
        // Tags must stay in step with write; any tag outside 0 to 4 throws instead of producing a
        // wrong key.
        return switch (buf.readVarInt()) {
            case 0 -> new Source(EntitySelector.STREAM_CODEC.decode(buf));
            case 1 -> new Target(EntitySelector.STREAM_CODEC.decode(buf));
            case 2 -> new Direct(EntitySelector.STREAM_CODEC.decode(buf));
            case 3 -> new Type(new DamageTypeSelector.Category(buf.readUtf()));
            case 4 -> new Type(new DamageTypeSelector.Exact(buf.readResourceLocation()));
            default -> throw new IllegalArgumentException("unknown filter key");
        };
    }
}
