/*
 * Asks the server for the chart of the current filter and draws only the page whose request id
 * matches the latest request. The selection methods, called from the entity action menus, change
 * the filter and the status text together and send a new request each time. A received page is
 * laid out once into headings and bars at fixed offsets. Drawing, click hit-testing and scrolling
 * all use those offsets shifted by the scroll position. Until the matching page arrives a loading
 * state shows, and a page marked not allowed shows the private-stats notice.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ClientStats;
import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiLayout;
import io.ixlaro.damagestats.client.ui.UiScreen;
import io.ixlaro.damagestats.client.ui.UiScroll;
import io.ixlaro.damagestats.client.ui.UiText;
import io.ixlaro.damagestats.client.ui.UiTheme;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.registry.packet.ChartRequestPacket;
import io.ixlaro.damagestats.registry.packet.ResetStatsPacket;
import io.ixlaro.damagestats.stats.EntityRef;
import io.ixlaro.damagestats.stats.filter.EntitySelector;
import io.ixlaro.damagestats.stats.filter.FilterKey;
import io.ixlaro.damagestats.stats.filter.StatsFilter;
import io.ixlaro.damagestats.stats.view.ChartPage;
import io.ixlaro.damagestats.stats.view.ChartRow;
import io.ixlaro.damagestats.util.StatsNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stats screen: the chart of the browsing filter, outgoing and incoming, one bar per entity type, direct
 * entity and damage category. Entity rows open {@link ChartEntityActionScreen}, which changes the filter.
 */
public final class StatsScreen extends UiScreen {
    /**
     * Every heading and bar is 14 high with a 2 gap, so each layout step and each scroll step is
     * 16.
     */
    private static final int ROW_HEIGHT = 14;
    private static final int ROW_GAP = 2;
    private static final int BUTTON_WIDTH = 72;

    /**
     * The player's own filter, kept so the screen can tell when the browsing filter has moved away
     * from it.
     */
    private final StatsFilter ownFilter;
    private StatsFilter filter;
    private Component sourceName;
    @Nullable
    private Component targetName;
    @Nullable
    private Component directName;
    /**
     * Id of the latest chart request; pages carrying any other id are ignored.
     */
    private int requestId;
    /**
     * The page currently laid out, or null while the screen waits for the answer to its latest
     * request.
     */
    @Nullable
    private ChartPage displayed;
    private List<Entry> entries = List.of();
    /**
     * Total height of the laid-out entries, which bounds the scroll.
     */
    private int contentHeight;
    private final UiScroll scroll = new UiScroll();
    private UiLayout.Rect card = new UiLayout.Rect(0, 0, 0, 0);
    private UiLayout.Rect viewport = new UiLayout.Rect(0, 0, 0, 0);

    public StatsScreen() {
        super(DSKeyLang.ScreenTitle.copy());
        Minecraft minecraft = Minecraft.getInstance();
        this.ownFilter = StatsFilter.of(EntityRef.of(minecraft.player));
        this.filter = ownFilter;
        this.sourceName = minecraft.player == null ? Component.empty() : minecraft.player.getName();
    }

    public StatsFilter browsingFilter() {
        return filter;
    }

    /** Only operators may browse another entity's stats. */
    public boolean canChooseAnySource() {
        // Decides only which controls are shown. DSPackets checks the same level 2 again before a
        // global reset or a cleanup.
        return Minecraft.getInstance().player != null && Minecraft.getInstance().player.hasPermissions(2);
    }

    public void selectAsSource(EntitySelector selector, Component name) {
        // The second argument is false here and true in selectAsDirectSource; that and the status
        // text are the only differences between the two methods.
        filter = filter.withSource(selector, false);
        sourceName = name;
        request();
    }

    public void selectAsDirectSource(EntitySelector selector, Component name) {
        filter = filter.withSource(selector, true);
        sourceName = DSKeyLang.StatusDirectSource.get(name);
        request();
    }

    public void selectAsTarget(EntitySelector selector, Component name) {
        filter = filter.withTarget(selector);
        targetName = name;
        request();
    }

    public void toggleDirectFilter(EntitySelector selector, Component name) {
        filter = filter.toggleDirect(selector);
        // The name is kept only while the toggled filter still has a direct entity, so the status
        // drops it once toggling removes the direct filter.
        directName = filter.direct() == null ? null : name;
        request();
    }

    /** Lists the instances of the chart row with this key; each opens its own action menu. */
    public void openInstances(EntitySelector.Type type, FilterKey key, Screen returnScreen) {
        // Outgoing rows are searched before incoming ones and the first row with an equal key
        // wins. With no page yet, or no match, the list is empty.
        List<ChartRow> instances = displayed == null ? List.of()
                : Stream.concat(displayed.outgoing().stream(), displayed.incoming().stream())
                        .filter(row -> row.key().equals(key)).findFirst().map(ChartRow::instances).orElse(List.of());
        Component title = DSKeyLang.ScreenInstances.copy().append(": ").append(StatsNames.entityType(type.typeId()));
        // minecraft is set only once the screen has been initialized, so nothing opens before
        // then.
        if (minecraft != null) {
            minecraft.setScreen(new InstanceListScreen(this, returnScreen, title, instances));
        }
    }

    /** Asks the server to reset; the chart is asked for again when this screen opens after the dialog. */
    public void confirmReset(boolean global) {
        PacketDistributor.sendToServer(new ResetStatsPacket(global));
    }

    @Override
    protected void init() {
        // The card starts 6 below the top bar and leaves 12 in total for the gaps above and below
        // it. Math.max keeps its sizes from going negative in a tiny window.
        card = new UiLayout.Rect(PAGE_PADDING, topBar().bottom() + 6, Math.max(0, width - PAGE_PADDING * 2),
                Math.max(0, height - topBar().bottom() - BOTTOM_BAR_HEIGHT - 12));
        viewport = card.inset(8, 6);
        int count = canChooseAnySource() ? 4 : 3;
        int[] widths = new int[count];
        Arrays.fill(widths, BUTTON_WIDTH);
        // Buttons are 72 wide with 5 between them and sit against the right end of the bottom bar,
        // 4 below its top and 8 shorter than it.
        List<UiLayout.Rect> slots = UiLayout.rowRight(new UiLayout.Rect(PAGE_PADDING, height - BOTTOM_BAR_HEIGHT + 4,
                Math.max(0, width - PAGE_PADDING * 2), BOTTOM_BAR_HEIGHT - 8), 5, widths);
        addRenderableWidget(button(slots.get(0), DSKeyLang.ScreenHistory.copy(), UiButton.Variant.SECONDARY,
                () -> new StatsHistoryScreen(this)));
        addRenderableWidget(button(slots.get(1), DSKeyLang.ScreenStorage.copy(), UiButton.Variant.SECONDARY,
                () -> new StorageOverviewScreen(this)));
        addRenderableWidget(button(slots.get(2), DSKeyLang.ScreenReset.copy(), UiButton.Variant.DANGER,
                () -> new ConfirmResetScreen(this)));
        // Resetting everyone's stats is for operators only; the server refuses it for anyone else too.
        if (count == 4) {
            addRenderableWidget(button(slots.get(3), DSKeyLang.ScreenResetAll.copy(), UiButton.Variant.DANGER,
                    () -> new ConfirmResetScreen(this, true)));
        }
        // init runs again on each resize and on each return from a child screen, so the chart is
        // requested anew every time.
        request();
    }

    private UiButton button(UiLayout.Rect bounds, Component label, UiButton.Variant variant, Supplier<Screen> next) {
        // Each press builds a new child screen, so a dialog starts fresh every time it opens.
        return UiButton.builder(label, pressed -> minecraft.setScreen(next.get())).bounds(bounds).variant(variant).build();
    }

    private void request() {
        // A fresh id makes any answer still on its way for the old filter stop matching.
        requestId = ClientStats.nextChartRequestId();
        // Clearing the page brings back the loading state until the matching answer arrives.
        displayed = null;
        PacketDistributor.sendToServer(new ChartRequestPacket(filter, requestId));
    }

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ChartPage page = ClientStats.chartPage();
        // Only the answer to the latest request is shown; the rows are laid out once per page.
        if (page != null && page.requestId() == requestId && page != displayed) {
            displayed = page;
            layOut(page);
        }
        Component status = status();
        // The pill is the text width plus 18, held between 60 and half the screen width. For
        // example, text 30 wide gives 48, which is raised to 60.
        int pillWidth = Math.clamp(font.width(status) + 18, 60, Math.max(60, width / 2));
        UiLayout.Rect pill = new UiLayout.Rect(width - PAGE_PADDING - pillWidth, topBar().y() + 5, pillWidth, 16);
        // The last argument marks the top bar whenever the filter differs from the player's own.
        renderTopBar(graphics, title, status, pill, !filter.equals(ownFilter));
        renderCard(graphics, card, false);
        // States are checked in order: waiting, refused, empty, then rows.
        if (displayed == null) {
            renderLoading(graphics, card, DSKeyLang.Loading.copy());
        } else if (!displayed.allowed()) {
            renderEmptyState(graphics, card, UiDraw::target, DSKeyLang.StatsPrivate.copy(), null);
        } else if (entries.isEmpty()) {
            renderEmptyState(graphics, card, UiDraw::chartLine, DSKeyLang.NoData.copy(), null);
        } else {
            renderRows(graphics, mouseX, mouseY);
        }
        renderBottomBar(graphics);
    }

    private Component status() {
        Component status = sourceName;
        if (targetName != null) {
            status = DSKeyLang.StatusTarget.get(status, targetName);
        }
        if (directName != null) {
            status = DSKeyLang.StatusDirect.get(status, directName);
        }
        return status;
    }

    /** A heading (row null) or a chart row, at its offset in the scrolled content. */
    private record Entry(@Nullable ChartRow row, Component heading, int top, double largest) {
    }

    private void layOut(ChartPage page) {
        List<Entry> laid = new ArrayList<>();
        int top = 0;
        for (List<ChartRow> rows : List.of(page.outgoing(), page.incoming())) {
            // A section without rows gets no heading, so an empty direction takes no space.
            if (rows.isEmpty()) {
                continue;
            }
            // The reference check tells the outgoing list from the incoming one.
            laid.add(new Entry(null, rows == page.outgoing() ? DSKeyLang.TitleOutgoing.copy() : DSKeyLang.TitleIncoming.copy(), top, 0));
            top += ROW_HEIGHT + ROW_GAP;
            // Bars are scaled to the largest total in their own section. The orElse fallback is
            // never reached, because empty lists were skipped above.
            double largest = rows.stream().mapToDouble(ChartRow::total).max().orElse(1.0);
            for (ChartRow row : rows) {
                laid.add(new Entry(row, row.name(), top, largest));
                // For example, two outgoing rows put their heading at 0 and the rows at 16 and 32,
                // and an incoming heading then follows at 48.
                top += ROW_HEIGHT + ROW_GAP;
            }
        }
        entries = laid;
        contentHeight = top;
    }

    private void renderRows(GuiGraphics graphics, int mouseX, int mouseY) {
        // Measuring each frame keeps the scroll bounds right after a new page is laid out.
        scroll.measure(contentHeight, viewport.height());
        scroll.tick();
        graphics.enableScissor(viewport.x(), viewport.y(), viewport.right(), viewport.bottom());
        for (Entry entry : entries) {
            UiLayout.Rect rect = new UiLayout.Rect(viewport.x(), viewport.y() + entry.top() - scroll.offset(), viewport.width(), ROW_HEIGHT);
            // Rows entirely outside the viewport are skipped. Rows partly inside are drawn and
            // clipped by the scissor.
            if (rect.bottom() < viewport.y() || rect.y() > viewport.bottom()) {
                continue;
            }
            if (entry.row() == null) {
                renderSectionLabel(graphics, rect, entry.heading());
                continue;
            }
            ChartRow row = entry.row();
            // Category rows are only shown; entity rows light up under the mouse and open the action menu.
            boolean clickable = !(row.key() instanceof FilterKey.Type);
            // Also requiring the viewport keeps a row that is clipped at the card's edge from
            // lighting up under the mouse.
            boolean hovered = clickable && rect.contains(mouseX, mouseY) && viewport.contains(mouseX, mouseY);
            // For example, a row 200 wide with total 5 against a largest of 20 draws a bar 50
            // wide. The 1.0E-6 floor avoids dividing by zero when every total is zero.
            float bar = (float) (rect.width() * row.total() / Math.max(entry.largest(), 1.0E-6));
            UiDraw.roundedRect(graphics, rect.x(), rect.y(), rect.width(), rect.height(), 3.0F, UiTheme.BAR_TRACK);
            UiDraw.roundedRect(graphics, rect.x(), rect.y(), bar, rect.height(), 3.0F,
                    hovered ? UiTheme.BAR_HOVER_TOP : clickable ? UiTheme.BAR_TOP : UiTheme.BAR_CHILD_TOP,
                    hovered ? UiTheme.BAR_HOVER_BOTTOM : clickable ? UiTheme.BAR_BOTTOM : UiTheme.BAR_CHILD_BOTTOM);
            // Locale.ROOT keeps the decimal point the same in every language.
            Component total = Component.literal(String.format(Locale.ROOT, "%.1f", row.total()));
            int textY = rect.y() + (ROW_HEIGHT - UiText.lineHeight()) / 2 + 1;
            UiText.right(graphics, total, rect.right() - 4, textY, UiTheme.TEXT_STRONG);
            // The name is cut short to leave room for the total plus 14 of padding.
            UiText.plain(graphics, UiText.truncate(row.name(), rect.width() - UiText.width(total) - 14), rect.x() + 4, textY,
                    clickable ? UiTheme.TEXT_STRONG : UiTheme.TEXT_SECONDARY);
        }
        graphics.disableScissor();
        scroll.renderIndicator(graphics, new UiLayout.Rect(card.right() - 6, viewport.y(), 3, viewport.height()));
        graphics.flush();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets such as the bottom buttons handle the click before the rows do.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0 || displayed == null || !viewport.contains(mouseX, mouseY)) {
            return false;
        }
        // The click is turned into a content offset. For example, mouseY 100 with the viewport at
        // 40 and scroll 30 gives 90, which hits an entry whose top is 80, since 80 ≤ 90 < 94.
        int contentY = (int) mouseY - viewport.y() + scroll.offset();
        for (Entry entry : entries) {
            if (entry.row() != null && !(entry.row().key() instanceof FilterKey.Type)
                    && contentY >= entry.top() && contentY < entry.top() + ROW_HEIGHT) {
                minecraft.setScreen(new ChartEntityActionScreen(this, entry.row().key(), entry.row().name()));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!viewport.contains(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // signum moves one row step per notch, whatever amount the wheel reports.
        scroll.scrollBy(Math.signum(scrollY), ROW_HEIGHT + ROW_GAP);
        return true;
    }
}
