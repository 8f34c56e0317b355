/*
 * Wraps one StorageOverview as a custom payload under the storage_overview id. The encoding is
 * exactly StorageOverview.STREAM_CODEC, with nothing added around it.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.stats.save.StorageOverview;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to player: the storage overview. */
public record StorageOverviewPacket(StorageOverview overview) implements CustomPacketPayload {
    public static final Type<StorageOverviewPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "storage_overview"));
    /**
     * Decoding builds a fresh packet around the overview read back by that codec, so both share
     * one field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StorageOverviewPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> StorageOverview.STREAM_CODEC.encode(buf, packet.overview),
            buf -> new StorageOverviewPacket(StorageOverview.STREAM_CODEC.decode(buf)));

    @Override
    public Type<StorageOverviewPacket> type() {
        return TYPE;
    }
}
