/*
 * Carries one chart reply between the two sides of the game and defines its wire format. The
 * format is a VarInt request id, the allowed flag, then the outgoing and incoming row lists, each
 * written as a VarInt count followed by that many encoded rows. The two list helpers are
 * package-visible, so ChartRow and HistoryPage write their lists the same way.
 */
package io.ixlaro.damagestats.stats.view;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** The chart of a filter: outgoing and incoming rows, largest first within each group. */
public record ChartPage(int requestId, boolean allowed, List<ChartRow> outgoing, List<ChartRow> incoming) {
    /**
     * The decoder reads fields in the order the encoder writes them. Java evaluates constructor
     * arguments left to right, so the outgoing list is read before the incoming one, which matches
     * the write order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChartPage> STREAM_CODEC = StreamCodec.ofMember(
            (page, buf) -> {
                buf.writeVarInt(page.requestId);
                buf.writeBoolean(page.allowed);
                writeList(buf, page.outgoing, ChartRow.STREAM_CODEC);
                writeList(buf, page.incoming, ChartRow.STREAM_CODEC);
            },
            buf -> new ChartPage(buf.readVarInt(), buf.readBoolean(),
                    readList(buf, ChartRow.STREAM_CODEC), readList(buf, ChartRow.STREAM_CODEC)));

    /**
     * A refusal keeps the caller's request id, sets allowed to false and leaves both lists empty,
     * so each list costs only a count of 0 on the wire.
     */
    public static ChartPage denied(int requestId) {
        return new ChartPage(requestId, false, List.of(), List.of());
    }

    /**
     * The count goes first so readList knows how many items follow; an empty list writes nothing
     * but a 0.
     */
    static <T> void writeList(RegistryFriendlyByteBuf buf, List<T> list, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        buf.writeVarInt(list.size());
        list.forEach(item -> codec.encode(buf, item));
    }

    /**
     * The count read first both sizes the list and bounds the loop, so a count of 3 decodes
     * exactly three items. The result is a mutable ArrayList.
     */
    static <T> List<T> readList(RegistryFriendlyByteBuf buf, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        int size = buf.readVarInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(codec.decode(buf));
        }
        return list;
    }
}
