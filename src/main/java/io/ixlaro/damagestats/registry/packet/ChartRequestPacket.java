/*
 * Carries a filter and a request id to the server. The server answers with a chart page that holds
 * the same id, so the client can match the answer to its request.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.stats.filter.StatsFilter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Player to server: the chart of a filter. */
public record ChartRequestPacket(StatsFilter filter, int requestId) implements CustomPacketPayload {
    public static final Type<ChartRequestPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "chart_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ChartRequestPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> {
                StatsFilter.STREAM_CODEC.encode(buf, packet.filter);
                buf.writeVarInt(packet.requestId);
            },
            buf -> new ChartRequestPacket(StatsFilter.STREAM_CODEC.decode(buf), buf.readVarInt()));

    @Override
    public Type<ChartRequestPacket> type() {
        return TYPE;
    }
}
