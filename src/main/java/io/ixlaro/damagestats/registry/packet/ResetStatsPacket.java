/*
 * Carries a single flag as a custom payload under the reset id, and the codec writes and reads it
 * as one boolean.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Player to server: remove the sender's hits, or (operators only) everything. */
public record ResetStatsPacket(boolean global) implements CustomPacketPayload {
    public static final Type<ResetStatsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "reset"));
    /**
     * The flag is all that crosses the wire: the record holds no sender or permission data, so
     * those must come from the receiving side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResetStatsPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> buf.writeBoolean(packet.global),
            buf -> new ResetStatsPacket(buf.readBoolean()));

    @Override
    public Type<ResetStatsPacket> type() {
        return TYPE;
    }
}
