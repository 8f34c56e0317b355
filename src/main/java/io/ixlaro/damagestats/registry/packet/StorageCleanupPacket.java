/*
 * Carries one StorageCleanupTarget as a custom payload under the storage_cleanup id. NONE is the
 * value that asks only for the overview.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.stats.save.StorageCleanupTarget;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Player to server: clean the storage (operators only) and answer with the overview; NONE only asks for it. */
public record StorageCleanupPacket(StorageCleanupTarget target) implements CustomPacketPayload {
    public static final Type<StorageCleanupPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "storage_cleanup"));
    /**
     * writeEnum stores the constant's ordinal, so reordering or inserting constants in
     * StorageCleanupTarget changes what each number decodes to on the other side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StorageCleanupPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> buf.writeEnum(packet.target),
            buf -> new StorageCleanupPacket(buf.readEnum(StorageCleanupTarget.class)));

    @Override
    public Type<StorageCleanupPacket> type() {
        return TYPE;
    }
}
