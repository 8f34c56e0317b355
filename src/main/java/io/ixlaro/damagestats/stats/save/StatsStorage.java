/*
 * Persists a DamageTracker as one JSON file under the world's damagestats/records folder, and
 * reports on or deletes files there and in damagestats/exports. load replaces the tracker's
 * contents, save writes a snapshot, overview counts files and bytes, and cleanup deletes one group
 * of files. Folders are walked only when they exist, so a fresh world reports zeros.
 */
package io.ixlaro.damagestats.stats.save;

import io.ixlaro.damagestats.stats.DamageTracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * The world's damagestats folder: records/ holds the saved hits, names and instances (each save goes through a
 * .tmp file and keeps the previous file as .bak); exports/ is counted and cleaned, not written.
 */
public final class StatsStorage {
    private static final String RECORDS_FILE = "damage.json";
    /**
     * ResourceLocations are stored in string form and parsed back; nullSafe lets the null type id
     * of environment refs round-trip as JSON null.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(ResourceLocation.class, new TypeAdapter<ResourceLocation>() {
        @Override
        public void write(JsonWriter out, ResourceLocation id) throws IOException {
            out.value(id.toString());
        }

        @Override
        public ResourceLocation read(JsonReader in) throws IOException {
            return ResourceLocation.parse(in.nextString());
        }
    }.nullSafe()).create();

    private final Path records;
    private final Path exports;

    public StatsStorage(Path worldRoot) {
        Path root = worldRoot.resolve("damagestats");
        this.records = root.resolve("records");
        this.exports = root.resolve("exports");
    }

    public void load(DamageTracker tracker) {
        // Clearing first makes load a replacement, and a missing file leaves the tracker empty.
        tracker.clear();
        Path file = records.resolve(RECORDS_FILE);
        if (!Files.isRegularFile(file)) {
            return;
        }
        try {
            // Unreadable or malformed JSON throws an IllegalStateException naming the file.
            GSON.fromJson(Files.readString(file), DamageTracker.Snapshot.class).restore(tracker);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public void save(DamageTracker tracker) {
        try {
            Files.createDirectories(records);
            Path file = records.resolve(RECORDS_FILE);
            Path temporary = records.resolve(RECORDS_FILE + ".tmp");
            Files.writeString(temporary, GSON.toJson(tracker.snapshot()));
            // The old file moves to .bak, replacing any older backup, before the new one takes its
            // place; if the final move fails, the previous data survives as the backup.
            if (Files.exists(file)) {
                Files.move(file, records.resolve(RECORDS_FILE + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            }
            // The .tmp file is fully written before this move, so damage.json is swapped whole
            // rather than rewritten in place.
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public StorageOverview overview() {
        // The walk is recursive, and any file without a .tmp or .bak suffix counts as a record,
        // not only damage.json.
        List<Path> recordFiles = files(records, path -> !temporary(path));
        List<Path> temporaryFiles = files(records, StatsStorage::temporary);
        List<Path> exportFiles = files(exports, path -> true);
        return new StorageOverview(recordFiles.size(), bytes(recordFiles), temporaryFiles.size(), bytes(temporaryFiles),
                exportFiles.size(), bytes(exportFiles));
    }

    /** Deletes the target's files; the caller empties the tracker for ALL_RECORDS. */
    public void cleanup(StorageCleanupTarget target) {
        List<Path> doomed = switch (target) {
            case TEMPORARY_AND_BACKUPS -> files(records, StatsStorage::temporary);
            case EXPORTS -> files(exports, path -> true);
            // Deletes every record file on disk; the tracker in memory keeps its hits until the
            // caller clears it, or the next save writes them back.
            case ALL_RECORDS -> files(records, path -> !temporary(path));
            case NONE -> List.of();
        };
        try {
            // The first failing delete ends the loop and leaves later files in place.
            for (Path path : doomed) {
                Files.deleteIfExists(path);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean temporary(Path path) {
        String name = path.getFileName().toString();
        return name.endsWith(".tmp") || name.endsWith(".bak");
    }

    /**
     * A missing folder yields an empty list; the walk includes subfolders and keeps only regular
     * files.
     */
    private static List<Path> files(Path folder, Predicate<Path> filter) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(folder)) {
            return walk.filter(Files::isRegularFile).filter(filter).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long bytes(List<Path> files) {
        long total = 0;
        for (Path file : files) {
            try {
                total += Files.size(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return total;
    }
}
