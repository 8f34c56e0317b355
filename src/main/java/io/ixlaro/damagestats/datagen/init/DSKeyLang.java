/*
 * Each constant derives its translation key from its own name at construction. The methods wrap
 * that key in a new translatable component, with or without arguments. Renaming a constant
 * therefore changes its key, and the language file has to change with it.
 */
package io.ixlaro.damagestats.datagen.init;

import io.ixlaro.damagestats.DamageStats;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The mod's translation keys; the English text is in assets/damagestats/lang/en_us.json. */
public enum DSKeyLang {
    KeyOpen, KeyCategory,
    ScreenTitle, ScreenHistory, ScreenStorage, ScreenReset, ScreenResetAll, ScreenRefresh, ScreenConfirm,
    ScreenChooseTypeAction, ScreenFilter, ScreenSetAsSource, ScreenSetAsTarget, ScreenInstances,
    ScreenConfirmReset, ScreenConfirmResetAll, ScreenResetMineDescription, ScreenResetAllDescription,
    ScreenStorageConfirmTitle, ScreenStorageConfirmTemporary, ScreenStorageConfirmExports, ScreenStorageConfirmAll,
    StatusTarget, StatusDirect, StatusDirectSource,
    TitleOutgoing, TitleIncoming, SourceEnvironment, Loading, NoData, StatsPrivate, SessionLine,
    StorageRecords, StorageTemporary, StorageExports,
    CleanupTemporary, CleanupExports, CleanupAll, CleanupNone;

    private final String key;

    DSKeyLang() {
        // ScreenSetAsTarget becomes damagestats.screen.set.as.target.
        this.key = DamageStats.MOD_ID + "." + name().replaceAll("([a-z0-9])([A-Z])", "$1.$2").toLowerCase(Locale.ROOT);
    }

    public String key() {
        return key;
    }

    public MutableComponent copy() {
        return Component.translatable(key);
    }

    public MutableComponent get(Object... args) {
        return Component.translatable(key, args);
    }

    /** Like get, with float and double arguments shown with one decimal. */
    public MutableComponent getNumber1f(Object... args) {
        // Cloning leaves the caller's array unchanged.
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] instanceof Float || shown[i] instanceof Double) {
                // For example, 3.14159 becomes "3.1". Integers and every other type pass through
                // as they are.
                shown[i] = String.format(Locale.ROOT, "%.1f", ((Number) shown[i]).doubleValue());
            }
        }
        return get(shown);
    }
}
