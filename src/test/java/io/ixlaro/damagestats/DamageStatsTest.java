/*
 * Drives whole player scenarios through a host that takes text commands: spawning entities,
 * recording hits, waiting, restarting, granting or dropping operator rights, and clicking
 * on-screen labels. Each screen print has one line per drawn text, written as x,y then the text.
 * The helpers strip the coordinates or find the number drawn on a label's row. The tests check
 * chart order, filter menus, session splitting, permissions, resets and storage files against
 * these prints.
 */
package io.ixlaro.damagestats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.ixlaro.damagestats.registry.packet.ResetStatsPacket;

import host.Console;
import host.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The players' jobs, run through the console host as the game joins the mod. */
class DamageStatsTest {
    /**
     * JUnit supplies a fresh directory to each test, and that directory serves as the world
     * folder.
     */
    @TempDir
    Path world;

    /** Runs the commands, returning the last one's output. */
    private static String run(Host host, String... commands) {
        // With no commands, the result is the empty string.
        String out = "";
        for (String command : commands) {
            out = host.run(command);
        }
        return out;
    }

    /** The drawn texts of a screen print, without positions. */
    private static List<String> texts(String screen) {
        // Drops everything up to and including the first space, so "25,40 Zombie" becomes
        // "Zombie". A line with no space is kept whole, because indexOf gives -1 and the substring
        // then starts at 0.
        return screen.lines().map(line -> line.substring(line.indexOf(' ') + 1)).toList();
    }

    /** The number drawn on the same line as the first text equal to name. */
    private static String total(String screen, String name) {
        // Splitting "18,60 Zombie" on comma or space gives 18, 60 and Zombie, so y is "60". The
        // second search wants a line on that y whose whole content is coordinates plus a number,
        // such as "300,60 12.0". Either search throws if nothing matches.
        String y = screen.lines().filter(line -> line.substring(line.indexOf(' ') + 1).equals(name)).findFirst()
                .orElseThrow().split("[, ]")[1];
        return screen.lines().filter(line -> line.split("[, ]")[1].equals(y) && line.matches("\\d+,\\d+ [\\d.]+"))
                .findFirst().orElseThrow().split(" ")[1];
    }

    @Test
    void consoleOpensTheStatsScreenWithTheKey() throws Exception {
        // The real streams are saved here and restored in the finally block, so the scripted input
        // and captured output cannot leak into later tests.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // Feeds three console commands, the last being quit, as UTF-8 lines on standard input.
            System.setIn(new ByteArrayInputStream("key\nscreen\nquit\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            // The console takes the world directory as its only argument and prints to the
            // redirected standard output.
            Console.main(new String[] {world.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String shown = printed.toString(StandardCharsets.UTF_8);
        assertTrue(shown.contains("StatsScreen"), shown);
        // The leading spaces match the separator after the coordinates, so only whole drawn texts
        // count, not text inside a longer one.
        assertTrue(shown.contains(" Damage Stats") && shown.contains(" No data") && shown.contains(" History"), shown);
    }

    @Test
    void chartShowsOutgoingAndIncomingRowsWithInstanceNames() {
        try (Host host = new Host(world)) {
            // Dev deals 4 and 3 to the two unnamed zombies and 5 to Bob, giving a Zombie total of
            // 12. The 6 to the skeleton arrives via arrow1. Incoming damage is 2.5 from the
            // skeleton, plus 1 of fall damage with no source, shown as "-".
            String screen = run(host, "spawn zombie", "spawn zombie", "spawn zombie Bob", "spawn skeleton", "spawn arrow",
                    "hit Dev zombie1 4", "hit Dev zombie2 3", "hit Dev Bob 5", "hit Dev skeleton1 6 arrow arrow1",
                    "hit skeleton1 Dev 2.5", "hit - Dev 1 fall", "key", "screen");
            List<String> texts = texts(screen);
            // Numeric totals are filtered out, leaving only labels in drawn order. Zombie (12)
            // comes before Skeleton (6), and the groups for cause and damage type follow within
            // each direction.
            assertEquals(List.of("Outgoing", "Zombie", "Skeleton", "Arrow", "Melee", "Projectile",
                    "Incoming", "Skeleton", "Environment", "Melee", "Fall"),
                    texts.subList(texts.indexOf("Outgoing"), texts.indexOf("Fall") + 1).stream()
                            .filter(text -> !text.matches("[\\d.]+")).toList());
            assertEquals("12.0", total(screen, "Zombie"));
            assertEquals("6.0", total(screen, "Arrow"));
            // Skeleton appears in both directions. Cutting the print at " Incoming" makes total
            // find the incoming row and not the outgoing one.
            assertEquals("2.5", total(screen.substring(screen.indexOf(" Incoming")), "Skeleton"));
            // Within the instance list, the named zombie shows its name and the unnamed ones show
            // a number plus the type name.
            assertTrue(texts(run(host, "click Zombie", "click Instances", "screen"))
                    .containsAll(List.of("Bob", "#1 Zombie", "#2 Zombie")));
        }
    }

    @Test
    void entityMenuNarrowsAndWidensTheChart() {
        try (Host host = new Host(world)) {
            // Here zombie1 also hits Dev for 2, so Zombie has rows in both directions.
            run(host, "spawn zombie", "spawn zombie", "spawn skeleton", "spawn arrow", "hit Dev zombie1 4",
                    "hit Dev zombie2 3", "hit zombie1 Dev 2", "hit Dev skeleton1 6 arrow arrow1", "key");
            List<String> menu = texts(run(host, "click Zombie", "screen"));
            // Without operator rights, the entity menu offers only narrowing to a target. The
            // later block shows "Set as source" appearing after "op".
            assertTrue(menu.contains("Set as target") && menu.contains("Instances") && !menu.contains("Set as source"), menu.toString());
            String narrowed = run(host, "click Set as target", "screen");
            assertTrue(narrowed.contains(" Dev → Zombie"), narrowed);
            // Narrowing to Dev → Zombie keeps only the outgoing 4 + 3 = 7.0 and drops the Skeleton
            // row.
            assertEquals("7.0", total(narrowed, "Zombie"));
            assertFalse(texts(narrowed).contains("Skeleton"), narrowed);
            List<String> instance = texts(run(host, "click Zombie", "click Instances", "click #2 Zombie", "screen"));
            assertTrue(instance.contains("Zombie") && instance.contains("Set as target"), instance.toString());
            // Cancelling the instance menu must return to a print identical to the narrowed chart.
            assertEquals(narrowed, run(host, "click Cancel", "screen"));

            // The first host is closed before a second host opens on a sub-directory, so this part
            // starts from an empty world.
            host.close();
            try (Host fresh = new Host(world.resolve("again"))) {
                run(fresh, "spawn skeleton", "spawn zombie", "spawn arrow", "hit Dev skeleton1 6 arrow arrow1",
                        "hit Dev zombie1 3", "op", "key");
                assertTrue(texts(run(fresh, "click Zombie", "screen")).contains("Set as source"));
                // Filtering on Arrow keeps only hits made via the arrow, so the header reads "Dev
                // via Arrow" and the melee Zombie row disappears. Choosing Filter on Arrow again
                // widens the chart back.
                List<String> filtered = texts(run(fresh, "click Cancel", "click Arrow", "click Filter", "screen"));
                assertTrue(filtered.contains("Dev via Arrow") && !filtered.contains("Zombie"), filtered.toString());
                List<String> widened = texts(run(fresh, "click Arrow", "click Filter", "screen"));
                assertTrue(widened.contains("Dev") && widened.contains("Zombie"), widened.toString());
            }
        }
    }

    @Test
    void historySplitsSessionsAndHidesOthersWithoutPermission() {
        try (Host host = new Host(world)) {
            String history = run(host, "spawn zombie", "key", "click History", "screen");
            assertTrue(texts(history).contains("No data"), history);
            // The hits at 0 s and 2 s form one session, and the 28 s wait splits off a new one,
            // because the gap exceeds 10 s. Newest first, the 5 + 2 over 1 s gives 7.0 DPS, and
            // the 4 + 3 over 2 s gives 3.5. A single incoming hit lasts 0 s, and its DPS is shown
            // equal to its damage.
            history = run(host, "hit Dev zombie1 4", "wait 2", "hit Dev zombie1 3", "wait 28", "hit Dev zombie1 5", "wait 1",
                    "hit Dev zombie1 2", "hit zombie1 Dev 1.5", "click Refr", "screen");
            assertEquals(List.of("Outgoing", "1. 7.0 damage, 7.0 DPS over 1.0 s, 2 hits",
                    "2. 7.0 damage, 3.5 DPS over 2.0 s, 2 hits", "Incoming", "1. 1.5 damage, 1.5 DPS over 0.0 s, 1 hits"),
                    texts(history).subList(1, 6));
            // A hit right after the last one joins the newest session, raising it from 7.0 to 8.0.
            history = run(host, "hit Dev zombie1 1", "click Refr", "screen");
            assertTrue(history.contains("1. 8.0 damage"), history);
            // As operator, Dev narrows to the player Alex as source and opens History, so the
            // first outgoing session is Alex's single hit of 2 on Dev.
            run(host, "click Done", "op", "spawn player Alex", "hit Alex Dev 2", "key", "click Player",
                    "click Instances", "click Alex", "click Set as source", "click History");
            assertEquals("1. 2.0 damage, 2.0 DPS over 0.0 s, 1 hits", texts(run(host, "screen")).get(2));
            // After losing operator rights, refreshing the same history of another player shows
            // the private message in place of sessions.
            assertEquals("These stats are private", texts(run(host, "deop", "click Refr", "screen")).get(1));
        }
    }

    @Test
    void resetRemovesOwnHitsAndResetAllNeedsAnOperator() {
        try (Host host = new Host(world)) {
            run(host, "spawn zombie", "spawn skeleton", "hit Dev zombie1 4", "hit zombie1 Dev 1", "hit zombie1 skeleton1 3",
                    "hit skeleton1 zombie1 2", "key");
            // A non-operator sees no Reset all button.
            assertFalse(texts(run(host, "screen")).contains("Reset all"));
            // This packet goes straight to the server from a non-operator, and the next assertion
            // shows the chart unchanged by it.
            PacketDistributor.sendToServer(new ResetStatsPacket(true));
            // Cancelling a reset also leaves Dev's 4.0 outgoing and 1.0 incoming Zombie rows
            // intact.
            assertEquals(List.of("Outgoing", "4.0", "Zombie", "4.0", "Melee", "Incoming", "1.0", "Zombie", "1.0", "Melee"),
                    texts(run(host, "click Reset", "click Cancel", "screen")).subList(2, 12));
            assertTrue(texts(run(host, "click Reset", "click Confirm", "screen")).contains("No data"));
            // As operator, a cancelled Reset all keeps everything. Narrowing to Zombie as source
            // then shows the zombie's hits on the skeleton, which survived Dev's own reset, plus
            // the new hit of 1 on Dev, which appears as Player.
            String zombie = run(host, "op", "click Storage", "click Done", "click Reset all", "click Cancel", "hit Dev zombie1 1",
                    "hit zombie1 Dev 1", "click Storage", "click Done", "click Zombie", "click Set as source", "screen");
            // Outgoing is 3 on the skeleton plus 1 on Dev, giving 4.0 melee. Incoming is the
            // skeleton's 2.0.
            assertEquals(List.of("Outgoing", "3.0", "Skeleton", "1.0", "Player", "4.0", "Melee", "Incoming", "2.0", "Skeleton"),
                    texts(zombie).subList(2, 12));
            // A confirmed Reset all clears the hits of every entity, including those not involving
            // Dev.
            assertTrue(texts(run(host, "click Reset all", "click Confirm", "screen")).contains("No data"));
        }
    }

    @Test
    void storageSurvivesRestartKeepsBackupsAndCleansEachTarget() throws Exception {
        Path records = world.resolve("damagestats/records");
        Path export = world.resolve("damagestats/exports/fight.csv");
        try (Host host = new Host(world)) {
            // The Zombie total of 4.0 is read after a restart, so recorded hits must persist on
            // disk.
            assertEquals("4.0", total(run(host, "spawn zombie", "hit Dev zombie1 4", "restart", "key", "screen"), "Zombie"));
            Files.createDirectories(export.getParent());
            // Writes "zombie,4", which is 8 bytes in UTF-8 and matches the "8 bytes" expected in
            // the storage overview.
            Files.writeString(export, "zombie,4");
            List<String> overview = texts(run(host, "restart", "op", "key", "click Storage", "screen"));
            // The expected backup size is read from disk, so the assertion holds whatever the
            // backup contains.
            assertTrue(overview.contains("Temporary files and backups: 1 files, " + Files.size(records.resolve("damage.json.bak"))
                    + " bytes") && overview.contains("Exports: 1 files, 8 bytes"), overview.toString());
            run(host, "click Delete exports", "click Cancel");
            assertTrue(Files.exists(export));
            run(host, "click Delete exports", "click Confirm");
            // Deleting exports removes only the export; the backup and the live record file stay.
            assertEquals(List.of(false, true, true), exists(export, records.resolve("damage.json.bak"), records.resolve("damage.json")));
            run(host, "click Delete temporary", "click Confirm");
            // Deleting temporary files removes the backup but keeps damage.json.
            assertEquals(List.of(false, true), exists(records.resolve("damage.json.bak"), records.resolve("damage.json")));
            overview = texts(run(host, "click Delete all records", "click Confirm", "screen"));
            // After all records are deleted, the overview counts none, and the chart falls back to
            // "No data".
            assertTrue(overview.contains("Records: 0 files, 0 bytes"), overview.toString());
            assertTrue(texts(run(host, "click Done", "screen")).contains("No data"));
        }
    }

    /**
     * Returns whether each path exists, in argument order, so each expected list lines up with the
     * paths as written.
     */
    private static List<Boolean> exists(Path... paths) {
        return Arrays.stream(paths).map(Files::exists).toList();
    }
}
