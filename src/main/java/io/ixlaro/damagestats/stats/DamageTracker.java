/*
 * Keeps every recorded hit in memory, along with last-seen names and per-type instance numbers of
 * the entities involved. record registers each entity and appends the hit. snapshot and
 * Snapshot.restore pass these stores to and from storage, and resetFor and clear remove data.
 * chart and history rebuild their rows from the full hit list on each call, so nothing is cached
 * between requests.
 */
package io.ixlaro.damagestats.stats;

import io.ixlaro.damagestats.config.DamageTypeCategories;
import io.ixlaro.damagestats.stats.filter.DamageTypeSelector;
import io.ixlaro.damagestats.stats.filter.EntitySelector;
import io.ixlaro.damagestats.stats.filter.FilterKey;
import io.ixlaro.damagestats.stats.filter.StatsFilter;
import io.ixlaro.damagestats.stats.view.ChartPage;
import io.ixlaro.damagestats.stats.view.ChartRow;
import io.ixlaro.damagestats.stats.view.HistoryPage;
import io.ixlaro.damagestats.stats.view.SessionView;
import io.ixlaro.damagestats.util.StatsNames;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** The server's record of hits, with the names and instance numbers of the entities in them. */
public final class DamageTracker {
    /** A hit more than this many ticks after the one before starts a new session. */
    public static final long SESSION_GAP_TICKS = 200L;

    private final List<DamageRecord> hits = new ArrayList<>();
    /**
     * UUID to the last name seen: only players and custom-named entities get an entry, and each
     * later hit overwrites it with the current name.
     */
    private final Map<UUID, String> names = new HashMap<>();
    private final InstanceDirectory instances = new InstanceDirectory();

    /**
     * A null attacker becomes the environment ref while a null direct stays null, so later code
     * must handle a null direct but never a null attacker.
     */
    public void record(@Nullable Entity attacker, @Nullable Entity direct, Entity victim, ResourceLocation damageType,
                       float amount, long gameTime) {
        remember(attacker);
        remember(direct);
        remember(victim);
        hits.add(new DamageRecord(EntityRef.of(attacker), direct == null ? null : EntityRef.of(direct),
                EntityRef.of(victim), damageType, amount, gameTime));
    }

    private void remember(@Nullable Entity entity) {
        if (entity == null) {
            return;
        }
        instances.register(entity);
        if (entity instanceof Player || entity.hasCustomName()) {
            names.put(entity.getUUID(), entity.getName().getString());
        }
    }

    /** The player or custom name last seen for this entity. */
    @Nullable
    public String cachedName(UUID id) {
        return names.get(id);
    }

    public InstanceDirectory instanceDirectory() {
        return instances;
    }

    /**
     * The snapshot holds this tracker's own list and maps, not copies, so it reflects every hit
     * recorded before it is serialised.
     */
    public Snapshot snapshot() {
        return new Snapshot(hits, names, instances.entries());
    }

    /** What the storage saves and loads. */
    public record Snapshot(List<DamageRecord> hits, Map<UUID, String> names, Map<UUID, InstanceMetadata> instances) {
        /**
         * Adds to whatever the tracker already holds, which is why storage clears it first;
         * instances go through put so the per-type counters resume above the highest restored
         * number.
         */
        public void restore(DamageTracker tracker) {
            tracker.hits.addAll(hits);
            tracker.names.putAll(names);
            instances.forEach(tracker.instances::put);
        }
    }

    /** Removes every hit that this entity dealt or took. */
    public void resetFor(UUID id) {
        // Only the attacker and victim sides are checked: a hit in which this entity was just the
        // direct entity stays, and its name and instance number are kept.
        hits.removeIf(hit -> id.equals(hit.attacker().id()) || id.equals(hit.victim().id()));
    }

    /** Removes every hit, name and instance. */
    public void clear() {
        hits.clear();
        names.clear();
        instances.clear();
    }

    /**
     * Outgoing rows group by victim, then by direct entity, then by damage category; incoming rows
     * group by attacker, then by category.
     */
    public ChartPage chart(int requestId, StatsFilter filter) {
        List<DamageRecord> outgoing = hits.stream().filter(filter::matchesOutgoing).toList();
        List<DamageRecord> incoming = hits.stream().filter(filter::matchesIncoming).toList();
        List<ChartRow> out = new ArrayList<>(entityRows(outgoing, DamageRecord::victim, FilterKey.Target::new));
        // Only hits whose direct entity differs from the attacker count, such as a projectile, so
        // a plain melee hit adds no second row for the attacker itself.
        out.addAll(entityRows(outgoing.stream()
                .filter(hit -> hit.direct() != null && !hit.direct().equals(hit.attacker())).toList(),
                DamageRecord::direct, FilterKey.Direct::new));
        out.addAll(categoryRows(outgoing));
        List<ChartRow> in = new ArrayList<>(entityRows(incoming, DamageRecord::attacker, FilterKey.Source::new));
        in.addAll(categoryRows(incoming));
        return new ChartPage(requestId, true, out, in);
    }

    private List<ChartRow> entityRows(List<DamageRecord> hits, Function<DamageRecord, EntityRef> side,
                                      Function<EntitySelector, FilterKey> key) {
        // Two levels: each type row totals its hits and carries one child row per instance; e.g.
        // two zombies dealing 3 and 5 give a type row of 8 with children 5 then 3.
        Map<ResourceLocation, List<DamageRecord>> byType = group(hits, hit -> side.apply(hit).typeIdOrEnvironment());
        List<ChartRow> rows = new ArrayList<>();
        byType.forEach((typeId, typeHits) -> {
            List<ChartRow> instanceRows = new ArrayList<>();
            group(typeHits, side).forEach((ref, refHits) -> instanceRows.add(new ChartRow(
                    key.apply(new EntitySelector.Instance(ref)), StatsNames.opponent(this, ref), total(refHits), List.of())));
            rows.add(new ChartRow(key.apply(new EntitySelector.Type(typeId)), StatsNames.entityType(typeId),
                    total(typeHits), largestFirst(instanceRows)));
        });
        return largestFirst(rows);
    }

    private static List<ChartRow> categoryRows(List<DamageRecord> hits) {
        List<ChartRow> rows = new ArrayList<>();
        group(hits, hit -> DamageTypeCategories.category(hit.damageType())).forEach((category, categoryHits) -> {
            DamageTypeSelector selector = new DamageTypeSelector.Category(category);
            rows.add(new ChartRow(new FilterKey.Type(selector), StatsNames.damageTypeSelector(selector),
                    total(categoryHits), List.of()));
        });
        return largestFirst(rows);
    }

    private static <K> Map<K, List<DamageRecord>> group(List<DamageRecord> hits, Function<DamageRecord, K> by) {
        // LinkedHashMap keeps groups in first-hit order, which remains the tiebreak for equal
        // totals because List.sort is stable.
        Map<K, List<DamageRecord>> groups = new LinkedHashMap<>();
        hits.forEach(hit -> groups.computeIfAbsent(by.apply(hit), ignored -> new ArrayList<>()).add(hit));
        return groups;
    }

    private static List<ChartRow> largestFirst(List<ChartRow> rows) {
        // Sorts in place, so callers must pass a mutable list.
        rows.sort(Comparator.comparingDouble(ChartRow::total).reversed());
        return rows;
    }

    private static double total(List<DamageRecord> hits) {
        return hits.stream().mapToDouble(DamageRecord::amount).sum();
    }

    public HistoryPage history(int requestId, StatsFilter filter) {
        return new HistoryPage(requestId, true, sessions(filter::matchesOutgoing), sessions(filter::matchesIncoming));
    }

    /** Splits the matching hits into sessions, newest first. */
    private List<SessionView> sessions(Predicate<DamageRecord> matches) {
        // Example: matching hits at ticks 0, 100, 400 and 420 give sessions [400, 420] then [0,
        // 100], since only the 300-tick step exceeds the gap; a step of exactly 200 stays in one
        // session.
        List<DamageRecord> sorted = hits.stream().filter(matches)
                .sorted(Comparator.comparingLong(DamageRecord::gameTime)).toList();
        List<SessionView> sessions = new ArrayList<>();
        int start = 0;
        // Running i up to size lets the final pass close the last open session; with no matching
        // hits the loop never runs and the result is empty.
        for (int i = 1; i <= sorted.size(); i++) {
            if (i == sorted.size() || sorted.get(i).gameTime() - sorted.get(i - 1).gameTime() > SESSION_GAP_TICKS) {
                List<DamageRecord> session = sorted.subList(start, i);
                double total = total(session);
                // Duration is in seconds at 20 ticks each; the rate divides by at least one
                // second, so a lone hit or a short burst reports its total as damage per second.
                double duration = (session.getLast().gameTime() - session.getFirst().gameTime()) / 20.0;
                sessions.addFirst(new SessionView(total, total / Math.max(1.0, duration), duration, session.size()));
                start = i;
            }
        }
        return sessions;
    }
}
