/*
 * Shows the player's past damage sessions, fetched from the server on demand. On init and on
 * refresh, request() takes a new request id, shows a placeholder line, and asks the server for
 * history under the parent screen's browsing filter. Each frame, renderContent polls the
 * client-held history page and rebuilds the lines only when the page answers the latest request.
 * lines and append turn that page into headed outgoing and incoming sections.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ClientStats;
import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiTheme;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.registry.packet.HistoryRequestPacket;
import io.ixlaro.damagestats.stats.view.HistoryPage;
import io.ixlaro.damagestats.stats.view.SessionView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Client session history list. */
public final class StatsHistoryScreen extends ListScreen {

    private final StatsScreen parent;
    /**
     * Id of the most recent request; pages carrying any other id are ignored.
     */
    private int requestId;
    private @Nullable HistoryPage displayed;
    /**
     * Handed to the list by buildLines and replaced whole rather than edited.
     */
    private List<Line> displayedLines = List.of();

    public StatsHistoryScreen(StatsScreen parent) {
        super(DSKeyLang.ScreenHistory.copy());
        this.parent = parent;
    }

    @Override
    protected List<Line> buildLines() {
        return displayedLines;
    }

    @Override
    protected List<UiButton> buildHeaderActions() {
        return List.of(UiButton.builder(DSKeyLang.ScreenRefresh.copy(), b -> request())
                .bounds(headerSlot(0, 1, 62)).variant(UiButton.Variant.GHOST).icon(UiDraw::refresh).build());
    }

    @Override
    protected List<UiButton> buildFooterActions() {
        return List.of(UiButton.builder(CommonComponents.GUI_DONE, b -> minecraft.setScreen(parent))
                .bounds(footerSlot(0, 1, 92)).variant(UiButton.Variant.SECONDARY).build());
    }

    @Override
    protected void init() {
        super.init();
        // Every init, including the one Minecraft runs on resize, sends a fresh request.
        request();
    }

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        HistoryPage page = ClientStats.historyPage();
        // The id check drops replies to earlier requests, such as after refresh is pressed twice.
        // The reference check keeps the same page from being rebuilt every frame.
        if (page != null && page.requestId() == requestId && page != displayed) {
            displayed = page;
            displayedLines = lines(page);
        }
        super.renderContent(graphics, mouseX, mouseY, partialTick);
    }

    private void request() {
        requestId = ClientStats.nextHistoryRequestId();
        // Clearing the shown page keeps the placeholder up until the matching reply arrives.
        displayed = null;
        displayedLines = lines(null);
        PacketDistributor.sendToServer(new HistoryRequestPacket(parent.browsingFilter(), requestId));
    }

    private static List<Line> lines(@Nullable HistoryPage page) {
        if (page == null) {
            return List.of(Line.muted(DSKeyLang.NoData.copy()));
        }
        // A denied page shows only the private notice, never its sessions.
        if (!page.allowed()) {
            return List.of(Line.muted(DSKeyLang.StatsPrivate.copy()));
        }
        if (page.outgoing().isEmpty() && page.incoming().isEmpty()) {
            return List.of(Line.muted(DSKeyLang.NoData.copy()));
        }
        List<Line> lines = new ArrayList<>();
        append(lines, DSKeyLang.TitleOutgoing.copy(), page.outgoing());
        append(lines, DSKeyLang.TitleIncoming.copy(), page.incoming());
        return lines;
    }

    /**
     * A side with no sessions gets no heading, and each non-empty section ends with a spacer.
     */
    private static void append(List<Line> lines, Component heading, List<SessionView> sessions) {
        if (sessions.isEmpty()) {
            return;
        }
        lines.add(Line.heading(heading));
        for (int i = 0; i < sessions.size(); i++) {
            SessionView s = sessions.get(i);
            // Sessions are numbered from 1 in the order the page lists them.
            lines.add(Line.of(DSKeyLang.SessionLine.getNumber1f(
                    i + 1, s.totalDamage(), s.averageDps(), s.durationSeconds(), s.hitCount()),
                    UiTheme.TEXT));
        }
        lines.add(Line.spacer());
    }
}
