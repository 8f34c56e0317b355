/*
 * Holds the client's side of the request and answer exchange. Screens draw a fresh id before they
 * send a request, and the packet handlers store each received page here whatever its id. A screen
 * shows a page only when the page's id equals the one it last drew, so late answers to older
 * requests are ignored. The class also binds the key that opens the stats screen.
 */
package io.ixlaro.damagestats.client;

import io.ixlaro.damagestats.client.screen.StatsScreen;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.stats.view.ChartPage;
import io.ixlaro.damagestats.stats.view.HistoryPage;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** What the client last received from the server, and the ids that tell the latest request's answer. */
public final class ClientStats {
    /**
     * One counter serves both chart and history requests, so no two requests of either kind share
     * an id.
     */
    private static int lastRequestId;
    @Nullable
    private static ChartPage chartPage;
    @Nullable
    private static HistoryPage historyPage;

    /** Registers the key (default K) whose press opens the stats screen. */
    public static void registerOpenKey(IEventBus modBus) {
        KeyMapping openKey = new KeyMapping(DSKeyLang.KeyOpen.key(), InputConstants.KEY_K, DSKeyLang.KeyCategory.key());
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(openKey));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            Minecraft minecraft = Minecraft.getInstance();
            // consumeClick runs first, so a press made while no player is in a world is used up
            // and opens nothing.
            if (openKey.consumeClick() && minecraft.player != null) {
                minecraft.setScreen(new StatsScreen());
            }
        });
    }

    public static int nextChartRequestId() {
        return ++lastRequestId;
    }

    public static int nextHistoryRequestId() {
        return ++lastRequestId;
    }

    @Nullable
    public static ChartPage chartPage() {
        return chartPage;
    }

    @Nullable
    public static HistoryPage historyPage() {
        return historyPage;
    }

    public static void accept(ChartPage page) {
        // Replaces the previous page even when it answers an older request, because the screen
        // does the id check.
        chartPage = page;
    }

    public static void accept(HistoryPage page) {
        historyPage = page;
    }
}
