/*
 * A confirmation dialog for deleting stored stat files; the storage cleanup target picks the
 * warning text, and confirming passes that same target back to StorageOverviewScreen to carry out
 * the cleanup.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ClientStorageOverview;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.stats.save.StorageCleanupTarget;

import net.minecraft.network.chat.Component;

public final class ConfirmStorageCleanupScreen extends ConfirmDialogScreen {
    private final StorageOverviewScreen parent;
    private final StorageCleanupTarget target;

    public ConfirmStorageCleanupScreen(StorageOverviewScreen parent, StorageCleanupTarget target) {
        super(parent, DSKeyLang.ScreenStorageConfirmTitle.copy(),
                description(target), DSKeyLang.ScreenConfirm.copy());
        this.parent = parent;
        this.target = target;
    }

    @Override
    protected void onConfirm() {
        parent.cleanup(target);
    }

    /**
     * Each cleanup target maps to its own warning, so the user sees what will be deleted before
     * confirming.
     */
    private static Component description(StorageCleanupTarget target) {
        return switch (target) {
            case TEMPORARY_AND_BACKUPS -> DSKeyLang.ScreenStorageConfirmTemporary.copy();
            case EXPORTS -> DSKeyLang.ScreenStorageConfirmExports.copy();
            case ALL_RECORDS -> DSKeyLang.ScreenStorageConfirmAll.copy();
            // NONE has no dedicated warning and borrows the cleanup label from
            // ClientStorageOverview instead.
            case NONE -> ClientStorageOverview.cleanupLabel(target);
        };
    }
}
