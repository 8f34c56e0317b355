/*
 * A confirmation dialog for resetting stats, whose title and text depend on whether every player's
 * records or only the player's own are reset; confirming hands the choice back to StatsScreen.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.datagen.init.DSKeyLang;

/** 重置二次确认；确认后调用 {@link StatsScreen#confirmReset(boolean)}。 */
public final class ConfirmResetScreen extends ConfirmDialogScreen {
    private final StatsScreen parent;
    private final boolean global;

    public ConfirmResetScreen(StatsScreen parent) {
        // The one-argument form resets only the player's own stats.
        this(parent, false);
    }

    public ConfirmResetScreen(StatsScreen parent, boolean global) {
        super(parent,
                global ? DSKeyLang.ScreenConfirmResetAll.copy() : DSKeyLang.ScreenConfirmReset.copy(),
                global ? DSKeyLang.ScreenResetAllDescription.copy() : DSKeyLang.ScreenResetMineDescription.copy(),
                DSKeyLang.ScreenConfirm.copy());
        this.parent = parent;
        this.global = global;
    }

    @Override
    protected void onConfirm() {
        // The same global flag that chose the dialog text decides what StatsScreen resets.
        parent.confirmReset(global);
    }
}
