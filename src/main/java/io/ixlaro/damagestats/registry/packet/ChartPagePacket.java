/*
 * Carries one chart page to the client. Its codec writes and reads only the page, through the
 * page's own codec. DSPackets registers the client handler under the type id
 * damagestats:chart_page.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.stats.view.ChartPage;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to player: the answer to a chart request. */
public record ChartPagePacket(ChartPage page) implements CustomPacketPayload {
    public static final Type<ChartPagePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "chart_page"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ChartPagePacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> ChartPage.STREAM_CODEC.encode(buf, packet.page),
            buf -> new ChartPagePacket(ChartPage.STREAM_CODEC.decode(buf)));

    @Override
    public Type<ChartPagePacket> type() {
        return TYPE;
    }
}
