/*
 * Sends the summary of one fight as three doubles (total damage, average DPS and duration in
 * seconds) followed by the hit count as a VarInt. The reader takes them back in that same order.
 */
package io.ixlaro.damagestats.stats.view;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** One fight: hits no more than 10 s apart. */
public record SessionView(double totalDamage, double averageDps, double durationSeconds, int hitCount) {
    public static final StreamCodec<RegistryFriendlyByteBuf, SessionView> STREAM_CODEC = StreamCodec.ofMember(
            (session, buf) -> {
                buf.writeDouble(session.totalDamage);
                buf.writeDouble(session.averageDps);
                buf.writeDouble(session.durationSeconds);
                buf.writeVarInt(session.hitCount);
            },
            buf -> new SessionView(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readVarInt()));
}
