/*
 * Checks the rules the stats model keeps. These cover which DamageRecords a StatsFilter matches
 * going out from or coming into its subject, and which players may use a filter. They also cover
 * how DamageTracker splits hits into sessions and folds them into chart rows. Finally, they check
 * that StatsStorage, the name helpers and the stream codecs keep that data intact. Each test
 * builds its own tracker and uses fixed tick values as time, with entities made per test instance
 * on one shared Level.
 */
package io.ixlaro.damagestats.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.ixlaro.damagestats.stats.filter.DamageTypeSelector;
import io.ixlaro.damagestats.stats.filter.EntitySelector;
import io.ixlaro.damagestats.stats.filter.FilterKey;
import io.ixlaro.damagestats.stats.filter.StatsFilter;
import io.ixlaro.damagestats.stats.save.StatsStorage;
import io.ixlaro.damagestats.stats.view.ChartRow;
import io.ixlaro.damagestats.stats.view.SessionView;
import io.ixlaro.damagestats.util.StatsNames;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the chart, the history and the storage rest on. */
class StatsRulesTest {
    private static final Level LEVEL = new Level();
    private static final ResourceLocation MELEE = ResourceLocation.withDefaultNamespace("player_attack");
    private static final ResourceLocation ARROW = ResourceLocation.withDefaultNamespace("arrow");

    private final Player dev = new Player(LEVEL, UUID.randomUUID(), "Dev");
    private final Player alex = new Player(LEVEL, UUID.randomUUID(), "Alex");
    /**
     * Each created entity is a distinct instance, which lets Instance selectors and instance
     * numbering tell entities of the same type apart.
     */
    private final Entity zombie = EntityType.ZOMBIE.create(LEVEL);
    private final Entity skeleton = EntityType.SKELETON.create(LEVEL);
    private final Entity arrow = EntityType.ARROW.create(LEVEL);

    /**
     * Joins the rows as name=total in order, so one string comparison checks grouping, order and
     * totals at once.
     */
    private static String names(List<ChartRow> rows) {
        return String.join(",", rows.stream().map(row -> row.name().getString() + "=" + row.total()).toList());
    }

    @Test
    void filterMatchesEachSideAndAllowsOwnDirectOrOperator() {
        // The arguments run source, direct entity, target, damage type, amount, tick, as the
        // matches below bear out. The fall record has the environment as its source and no direct
        // entity.
        DamageRecord melee = new DamageRecord(EntityRef.of(dev), EntityRef.of(dev), EntityRef.of(zombie), MELEE, 1, 0);
        DamageRecord shot = new DamageRecord(EntityRef.of(dev), EntityRef.of(arrow), EntityRef.of(skeleton), ARROW, 1, 0);
        DamageRecord bitten = new DamageRecord(EntityRef.of(zombie), EntityRef.of(zombie), EntityRef.of(dev), MELEE, 1, 0);
        DamageRecord fall = new DamageRecord(EntityRef.ENVIRONMENT, null, EntityRef.of(dev), ARROW, 1, 0);
        List<DamageRecord> hits = List.of(melee, shot, bitten, fall);
        StatsFilter own = StatsFilter.of(EntityRef.of(dev));
        // Outgoing means dev is the source; incoming means dev is the target.
        assertEquals(List.of(melee, shot), hits.stream().filter(own::matchesOutgoing).toList());
        assertEquals(List.of(bitten, fall), hits.stream().filter(own::matchesIncoming).toList());
        StatsFilter zombies = own.withTarget(new EntitySelector.Type(EntityRef.of(zombie).typeId()));
        // The target selector narrows the other party on both sides: it matches the zombie as the
        // victim of melee and as the attacker in bitten.
        assertEquals(List.of(melee, bitten), hits.stream().filter(hit -> zombies.matchesOutgoing(hit) || zombies.matchesIncoming(hit)).toList());
        StatsFilter environment = own.withTarget(new EntitySelector.Type(EntityRef.ENVIRONMENT_TYPE));
        // The environment type matches the fall, whose source is EntityRef.ENVIRONMENT.
        assertEquals(List.of(fall), hits.stream().filter(environment::matchesIncoming).toList());
        StatsFilter viaArrow = own.toggleDirect(new EntitySelector.Type(EntityRef.of(arrow).typeId()));
        assertEquals(List.of(shot), hits.stream().filter(viaArrow::matchesOutgoing).toList());
        // Toggling the same direct selector a second time clears it to null.
        assertNull(viaArrow.toggleDirect(new EntitySelector.Type(EntityRef.of(arrow).typeId())).direct());
        StatsFilter asArrow = own.withSource(new EntitySelector.Instance(EntityRef.of(arrow)), true);
        // With true, the arrow instance as source still matches shot, where the arrow is the
        // direct entity under dev.
        assertEquals(List.of(shot), hits.stream().filter(asArrow::matchesOutgoing).toList());

        StatsFilter others = own.withSource(new EntitySelector.Instance(EntityRef.of(alex)), false);
        assertTrue(own.allowedFor(dev) && asArrow.allowedFor(dev) && others.allowedFor(alex));
        // dev may not use a filter on another player, nor one whose source is the whole arrow type
        // with true.
        assertFalse(others.allowedFor(dev) || own.withSource(new EntitySelector.Type(EntityRef.of(arrow).typeId()), true).allowedFor(dev));
        dev.setPermissionLevel(2);
        // Permission level 2 lifts the limit on other players.
        assertTrue(others.allowedFor(dev));
    }

    @Test
    void sessionsSplitAfterTenSecondsNewestFirst() {
        DamageTracker tracker = new DamageTracker();
        for (long tick : new long[] {0, 200, 401, 1000}) {
            // The gaps are 200, 201 and 599 ticks. At 20 ticks a second, only the gap of exactly
            // ten seconds keeps hits together, so the sessions are [0, 200], [401] and [1000].
            tracker.record(dev, dev, zombie, MELEE, 2, tick);
        }
        // The bite at tick 50 is incoming, so it does not split the outgoing session.
        tracker.record(zombie, zombie, dev, MELEE, 3, 50);
        StatsFilter own = StatsFilter.of(EntityRef.of(dev));
        // Sessions come newest first. The single hits at 1000 and 401 have 0 s and their total as
        // the rate, while [0, 200] gives 4 over 10 s = 0.4 from 2 hits.
        assertEquals(List.of(new SessionView(2, 2, 0, 1), new SessionView(2, 2, 0, 1), new SessionView(4, 0.4, 10, 2)),
                tracker.history(7, own).outgoing());
        assertEquals(List.of(new SessionView(3, 3, 0, 1)), tracker.history(7, own).incoming());
        // An empty tracker yields an empty history.
        assertTrue(new DamageTracker().history(1, own).outgoing().isEmpty());
    }

    @Test
    void chartGroupsLargestFirstAndNumbersInstancesThroughSaves(@TempDir Path world) {
        DamageTracker tracker = new DamageTracker();
        Entity bob = EntityType.ZOMBIE.create(LEVEL);
        // bob is a second zombie, told apart by its custom name.
        bob.setCustomName(Component.literal("Bob"));
        tracker.record(dev, dev, skeleton, MELEE, 1, 0);
        tracker.record(dev, dev, zombie, MELEE, 2, 0);
        tracker.record(dev, dev, bob, MELEE, 4, 0);
        tracker.record(dev, arrow, skeleton, ARROW, 4, 0);
        // A null source and null direct entity record environment damage, with a type outside the
        // vanilla namespace.
        tracker.record(null, null, dev, ResourceLocation.fromNamespaceAndPath("other", "laser"), 1, 0);
        List<ChartRow> out = tracker.chart(3, StatsFilter.of(EntityRef.of(dev))).outgoing();
        // The rows run targets first, Zombie 2 + 4 and Skeleton 1 + 4, then the arrow as direct
        // entity with 4. After that come the damage types, Melee 1 + 2 + 4 and Projectile 4; each
        // group is listed largest first.
        assertEquals("Zombie=6.0,Skeleton=5.0,Arrow=4.0,Melee=7.0,Projectile=4.0", names(out));
        // Zombie's instances list the named Bob first with 4, then the unnamed zombie numbered #1
        // with 2.
        assertEquals("Bob=4.0,#1 Zombie=2.0", names(out.getFirst().instances()));
        assertEquals(new FilterKey.Direct(new EntitySelector.Instance(EntityRef.of(arrow))), out.get(2).instances().getFirst().key());
        // The null source counts as Environment, and the unknown type falls under Other.
        assertEquals("Environment=1.0,Other=1.0", names(tracker.chart(3, StatsFilter.of(EntityRef.of(dev))).incoming()));

        StatsStorage storage = new StatsStorage(world);
        storage.save(tracker);
        DamageTracker loaded = new DamageTracker();
        storage.load(loaded);
        // Saving and loading into a new tracker reproduces the same top-level rows.
        assertEquals(names(out), names(loaded.chart(3, StatsFilter.of(EntityRef.of(dev))).outgoing()));
        Entity third = EntityType.ZOMBIE.create(LEVEL);
        loaded.record(dev, dev, third, MELEE, 1, 0);
        assertEquals("Dev", StatsNames.opponent(loaded, EntityRef.of(dev)).getString());
        // The zombie first seen after loading is numbered #2, so numbering carries on from the
        // saved #1; a player keeps its own name.
        assertEquals("#2 Zombie", StatsNames.opponent(loaded, EntityRef.of(third)).getString());
    }

    @Test
    void namesFallBackToTheRawId() {
        ResourceLocation modded = ResourceLocation.fromNamespaceAndPath("other", "ghost");
        // Unknown ids show raw for entity types and for exact damage type selectors, while
        // damageType groups them under Other and shows null as a dash.
        assertEquals("other:ghost", StatsNames.entityType(modded).getString());
        assertEquals("other:ghost", StatsNames.damageTypeSelector(new DamageTypeSelector.Exact(modded)).getString());
        assertEquals("Other", StatsNames.damageType(modded).getString());
        assertEquals("-", StatsNames.damageType(null).getString());
    }


    @Test
    void filterKeysAndFiltersSurviveTheirCodecs() {
        List<FilterKey> keys = List.of(new FilterKey.Source(new EntitySelector.Instance(EntityRef.ENVIRONMENT)),
                new FilterKey.Target(new EntitySelector.Type(EntityRef.ENVIRONMENT_TYPE)),
                new FilterKey.Direct(new EntitySelector.Instance(EntityRef.of(arrow))),
                new FilterKey.Type(new DamageTypeSelector.Category("fall")), new FilterKey.Type(new DamageTypeSelector.Exact(ARROW)));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Every value goes into one buffer in turn and is read back in the same order. Each codec
        // must therefore read exactly the bytes it wrote, or every later value comes out wrong.
        keys.forEach(key -> FilterKey.STREAM_CODEC.encode(buf, key));
        // A filter with a null third component and selectors of both kinds checks that nulls
        // round-trip as well.
        StatsFilter filter = new StatsFilter(new EntitySelector.Instance(EntityRef.of(arrow)), true, null,
                new EntitySelector.Type(ARROW));
        StatsFilter.STREAM_CODEC.encode(buf, filter);
        assertEquals(keys, keys.stream().map(key -> FilterKey.STREAM_CODEC.decode(buf)).toList());
        assertEquals(filter, StatsFilter.STREAM_CODEC.decode(buf));
    }
}
