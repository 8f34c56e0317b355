/*
 * Registers four payloads that go from player to server and three answers that come back. Chart
 * and history requests are checked against the sender with allowedFor. The server answers them
 * with either the tracker's page or a denied page, both carrying the request's id. Reset and
 * cleanup change the shared tracker or storage, and only cleanup sends anything back: the current
 * storage overview. On the client, each answer only replaces the stored value, and screens pick it
 * up when they next draw.
 */
package io.ixlaro.damagestats.registry.packet;

import io.ixlaro.damagestats.DamageStats;
import io.ixlaro.damagestats.client.ClientStats;
import io.ixlaro.damagestats.client.ClientStorageOverview;
import io.ixlaro.damagestats.stats.DamageTracker;
import io.ixlaro.damagestats.stats.save.StatsStorage;
import io.ixlaro.damagestats.stats.save.StorageCleanupTarget;
import io.ixlaro.damagestats.stats.view.ChartPage;
import io.ixlaro.damagestats.stats.view.HistoryPage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the payloads with their handlers: the server answers requests, the client keeps the answers. */
public final class DSPackets {
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ChartRequestPacket.TYPE, ChartRequestPacket.STREAM_CODEC, DSPackets::chart);
        registrar.playToServer(HistoryRequestPacket.TYPE, HistoryRequestPacket.STREAM_CODEC, DSPackets::history);
        registrar.playToServer(ResetStatsPacket.TYPE, ResetStatsPacket.STREAM_CODEC, DSPackets::reset);
        registrar.playToServer(StorageCleanupPacket.TYPE, StorageCleanupPacket.STREAM_CODEC, DSPackets::cleanup);
        registrar.playToClient(ChartPagePacket.TYPE, ChartPagePacket.STREAM_CODEC,
                (packet, context) -> ClientStats.accept(packet.page()));
        registrar.playToClient(HistoryPagePacket.TYPE, HistoryPagePacket.STREAM_CODEC,
                (packet, context) -> ClientStats.accept(packet.page()));
        registrar.playToClient(StorageOverviewPacket.TYPE, StorageOverviewPacket.STREAM_CODEC,
                (packet, context) -> ClientStorageOverview.accept(packet.overview()));
    }

    private static void chart(ChartRequestPacket packet, IPayloadContext context) {
        ChartPage page = packet.filter().allowedFor(context.player())
                ? DamageStats.tracker().chart(packet.requestId(), packet.filter())
                : ChartPage.denied(packet.requestId());
        // The cast holds because the handler is registered play-to-server, so the sender is a
        // server player.
        PacketDistributor.sendToPlayer((ServerPlayer) context.player(), new ChartPagePacket(page));
    }

    private static void history(HistoryRequestPacket packet, IPayloadContext context) {
        HistoryPage page = packet.filter().allowedFor(context.player())
                ? DamageStats.tracker().history(packet.requestId(), packet.filter())
                : HistoryPage.denied(packet.requestId());
        PacketDistributor.sendToPlayer((ServerPlayer) context.player(), new HistoryPagePacket(page));
    }

    private static void reset(ResetStatsPacket packet, IPayloadContext context) {
        Player player = context.player();
        DamageTracker tracker = DamageStats.tracker();
        if (!packet.global()) {
            // A player may always clear their own records. A global reset from a non-operator is
            // dropped without any reply.
            tracker.resetFor(player.getUUID());
        } else if (player.hasPermissions(2)) {
            tracker.clear();
        }
    }

    private static void cleanup(StorageCleanupPacket packet, IPayloadContext context) {
        StatsStorage storage = DamageStats.storage();
        if (storage == null) {
            // Without storage no overview goes back, so the storage screen keeps showing its
            // loading line.
            return;
        }
        // NONE only asks for the overview, so it skips the permission check. Other targets from
        // non-operators change nothing but still get the overview.
        if (packet.target() != StorageCleanupTarget.NONE && context.player().hasPermissions(2)) {
            storage.cleanup(packet.target());
            if (packet.target() == StorageCleanupTarget.ALL_RECORDS) {
                // Removing every record file also empties the in-memory tracker, so the records
                // are gone from memory as well as from disk.
                DamageStats.tracker().clear();
            }
        }
        PacketDistributor.sendToPlayer((ServerPlayer) context.player(), new StorageOverviewPacket(storage.overview()));
    }
}
