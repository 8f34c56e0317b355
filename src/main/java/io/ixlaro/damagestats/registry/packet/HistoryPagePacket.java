/*
 * Wraps one HistoryPage as a custom payload under the mod's history_page id. The codec adds no
 * bytes of its own around the page. The wire layout is therefore exactly that of
 * HistoryPage.STREAM_CODEC, and it changes with that codec on both ends.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.stats.view.HistoryPage;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to player: the answer to a history request. */
public record HistoryPagePacket(HistoryPage page) implements CustomPacketPayload {
    public static final Type<HistoryPagePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DamageStats.MOD_ID, "history_page"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HistoryPagePacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> HistoryPage.STREAM_CODEC.encode(buf, packet.page),
            buf -> new HistoryPagePacket(HistoryPage.STREAM_CODEC.decode(buf)));

    @Override
    public Type<HistoryPagePacket> type() {
        return TYPE;
    }
}
