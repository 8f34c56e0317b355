/*
 * Encodes one chart bar as its filter key, its name component, its total as a double and then its
 * instance rows. The instance rows reuse this same codec, so rows can nest to any depth, and an
 * empty instances list ends the recursion.
 */
package io.ixlaro.damagestats.stats.view;

import io.ixlaro.damagestats.stats.filter.FilterKey;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;

/** One bar of the chart: what it stands for, its name, its total and, for entity types, its instances. */
public record ChartRow(FilterKey key, Component name, double total, List<ChartRow> instances) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ChartRow> STREAM_CODEC =
            StreamCodec.ofMember(ChartRow::write, ChartRow::read);

    /**
     * The field order here must match read below. The instance list goes last, through ChartPage's
     * count-prefixed helper, which calls back into STREAM_CODEC for each nested row.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        FilterKey.STREAM_CODEC.encode(buf, key);
        ComponentSerialization.STREAM_CODEC.encode(buf, name);
        buf.writeDouble(total);
        ChartPage.writeList(buf, instances, STREAM_CODEC);
    }

    /**
     * The constructor arguments are evaluated left to right, so decoding follows the write order:
     * key, name, total, instances.
     */
    private static ChartRow read(RegistryFriendlyByteBuf buf) {
        return new ChartRow(FilterKey.STREAM_CODEC.decode(buf), ComponentSerialization.STREAM_CODEC.decode(buf),
                buf.readDouble(), ChartPage.readList(buf, STREAM_CODEC));
    }
}
