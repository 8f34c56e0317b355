package io.ixlaro.damagestats.client;

import io.ixlaro.damagestats.stats.view.ChartPage;
import io.ixlaro.damagestats.stats.view.HistoryPage;

import org.jetbrains.annotations.Nullable;

/** What the client last received from the server, and the ids that tell the latest request's answer. */
public final class ClientStats {
    private static int lastRequestId;
    @Nullable
    private static ChartPage chartPage;
    @Nullable
    private static HistoryPage historyPage;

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
        chartPage = page;
    }

    public static void accept(HistoryPage page) {
        historyPage = page;
    }
}
