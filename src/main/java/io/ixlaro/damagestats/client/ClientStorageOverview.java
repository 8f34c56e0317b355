/*
 * Keeps the last storage overview the server sent and turns it into cleanup button labels. The
 * value is replaced whole on each answer and stays until the next one arrives.
 */
package io.ixlaro.damagestats.client;

import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.stats.save.StorageCleanupTarget;
import io.ixlaro.damagestats.stats.save.StorageOverview;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** The storage overview the client last received. */
public final class ClientStorageOverview {
    @Nullable
    private static StorageOverview overview;

    @Nullable
    public static StorageOverview overview() {
        return overview;
    }

    public static void accept(StorageOverview received) {
        overview = received;
    }

    /** The cleanup button's label, with the number of files it would remove. */
    public static Component cleanupLabel(StorageCleanupTarget target) {
        // Before any overview arrives, an all-zero overview stands in, so each label counts 0
        // files.
        StorageOverview shown = overview == null ? new StorageOverview(0, 0, 0, 0, 0, 0) : overview;
        return switch (target) {
            case TEMPORARY_AND_BACKUPS -> DSKeyLang.CleanupTemporary.get(shown.temporaryFiles());
            case EXPORTS -> DSKeyLang.CleanupExports.get(shown.exportFiles());
            case ALL_RECORDS -> DSKeyLang.CleanupAll.get(shown.recordFiles());
            // NONE removes nothing, so its label takes no count.
            case NONE -> DSKeyLang.CleanupNone.copy();
        };
    }
}
