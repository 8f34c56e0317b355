/*
 * Decides which recorded hits belong to a stats view, seen from the source's side as outgoing or
 * incoming, and whether a player may open it. The with and toggle methods return new filters and
 * leave this one unchanged. The codec writes the source, then the direct flag, then each optional
 * selector behind a presence boolean.
 */
package io.ixlaro.damagestats.stats.filter;

import io.ixlaro.damagestats.stats.DamageRecord;
import io.ixlaro.damagestats.stats.EntityRef;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * What the stats screen browses: a source (matched against the hit's attacker, or its direct entity when
 * {@code directSource}), and optionally a target and a direct entity.
 */
public record StatsFilter(EntitySelector source, boolean directSource, @Nullable EntitySelector target,
                          @Nullable EntitySelector direct) {
    public static final StreamCodec<RegistryFriendlyByteBuf, StatsFilter> STREAM_CODEC =
            StreamCodec.ofMember(StatsFilter::write, StatsFilter::read);

    /** The default: the player's own hits. */
    public static StatsFilter of(EntityRef self) {
        return new StatsFilter(new EntitySelector.Instance(self), false, null, null);
    }

    public boolean matchesOutgoing(DamageRecord hit) {
        // The source dealt the hit; with directSource it is matched against the direct entity
        // instead, which may be null and then matches neither selector kind.
        return source.matches(directSource ? hit.direct() : hit.attacker())
                && (target == null || target.matches(hit.victim()))
                && (direct == null || direct.matches(hit.direct()));
    }

    public boolean matchesIncoming(DamageRecord hit) {
        // Roles swap: the source must be the victim and target is checked against the attacker,
        // while directSource plays no part.
        return source.matches(hit.victim())
                && (target == null || target.matches(hit.attacker()))
                && (direct == null || direct.matches(hit.direct()));
    }

    /** Operators see anything; others their own instance, or one direct source instance. */
    public boolean allowedFor(Player player) {
        // Permission level 2 passes everything. Because && binds tighter than ||, the last clause
        // is (directSource && Instance): any single direct-source instance is allowed, while a
        // Type source needs one of the first two clauses.
        return player.hasPermissions(2)
                || source.equals(new EntitySelector.Instance(EntityRef.of(player)))
                || directSource && source instanceof EntitySelector.Instance;
    }

    public StatsFilter withSource(EntitySelector selector, boolean asDirect) {
        return new StatsFilter(selector, asDirect, target, direct);
    }

    public StatsFilter withTarget(EntitySelector selector) {
        return new StatsFilter(source, directSource, selector, direct);
    }

    /** Sets the direct-entity filter, or clears it when it is already this selector. */
    public StatsFilter toggleDirect(EntitySelector selector) {
        // Example: with no direct filter, toggling X sets X, toggling X again clears it, and
        // toggling Y while X is set replaces it with Y.
        return new StatsFilter(source, directSource, target, selector.equals(direct) ? null : selector);
    }

    private void write(RegistryFriendlyByteBuf buf) {
        EntitySelector.STREAM_CODEC.encode(buf, source);
        buf.writeBoolean(directSource);
        writeOptional(buf, target);
        writeOptional(buf, direct);
    }

    private static void writeOptional(RegistryFriendlyByteBuf buf, @Nullable EntitySelector selector) {
        buf.writeBoolean(selector != null);
        if (selector != null) {
            EntitySelector.STREAM_CODEC.encode(buf, selector);
        }
    }

    @Nullable
    private static EntitySelector readOptional(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean() ? EntitySelector.STREAM_CODEC.decode(buf) : null;
    }

    private static StatsFilter read(RegistryFriendlyByteBuf buf) {
        // Arguments are evaluated left to right, which reproduces the write order: source, flag,
        // target, direct.
        return new StatsFilter(EntitySelector.STREAM_CODEC.decode(buf), buf.readBoolean(), readOptional(buf), readOptional(buf));
    }
}
