/*
 * Uses the same layout as ChartPage: a VarInt request id, the allowed flag, then two
 * count-prefixed lists. Here the lists hold SessionView entries, and they are written and read
 * through ChartPage's shared list helpers.
 */
package io.ixlaro.damagestats.stats.view;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** The sessions of a filter, newest first; a page that is not allowed carries nothing else. */
public record HistoryPage(int requestId, boolean allowed, List<SessionView> outgoing, List<SessionView> incoming) {
    public static final StreamCodec<RegistryFriendlyByteBuf, HistoryPage> STREAM_CODEC = StreamCodec.ofMember(
            (page, buf) -> {
                buf.writeVarInt(page.requestId);
                buf.writeBoolean(page.allowed);
                ChartPage.writeList(buf, page.outgoing, SessionView.STREAM_CODEC);
                ChartPage.writeList(buf, page.incoming, SessionView.STREAM_CODEC);
            },
            buf -> new HistoryPage(buf.readVarInt(), buf.readBoolean(),
                    ChartPage.readList(buf, SessionView.STREAM_CODEC), ChartPage.readList(buf, SessionView.STREAM_CODEC)));

    /**
     * Builds a refused reply that keeps the request id and sends both session lists empty, so only
     * a count of 0 per list follows the flag.
     */
    public static HistoryPage denied(int requestId) {
        return new HistoryPage(requestId, false, List.of(), List.of());
    }
}
