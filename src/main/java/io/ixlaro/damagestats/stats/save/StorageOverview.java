/*
 * Holds the file counts and byte totals that StatsStorage reports for three groups of files. It
 * sends them as VarInt counts and VarLong sizes.
 */
package io.ixlaro.damagestats.stats.save;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Count and bytes of the saved records, of the temporary files and backups, and of the exports. */
public record StorageOverview(int recordFiles, long recordBytes, int temporaryFiles, long temporaryBytes,
                              int exportFiles, long exportBytes) {
    /**
     * Fields are written in declaration order and read back in the same order through
     * left-to-right argument evaluation, so both halves must change together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StorageOverview> STREAM_CODEC = StreamCodec.ofMember(
            (overview, buf) -> {
                buf.writeVarInt(overview.recordFiles);
                buf.writeVarLong(overview.recordBytes);
                buf.writeVarInt(overview.temporaryFiles);
                buf.writeVarLong(overview.temporaryBytes);
                buf.writeVarInt(overview.exportFiles);
                buf.writeVarLong(overview.exportBytes);
            },
            buf -> new StorageOverview(buf.readVarInt(), buf.readVarLong(), buf.readVarInt(), buf.readVarLong(),
                    buf.readVarInt(), buf.readVarLong()));
}
