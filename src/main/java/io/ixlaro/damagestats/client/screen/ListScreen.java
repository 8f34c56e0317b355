/*
 * Base for screens that show a scrollable list of text lines inside a card, between a top bar and
 * a footer bar, with optional header and footer buttons. init computes the card, viewport and
 * scroll-track rectangles first, then collects buttons from the subclass hooks, so slot helpers
 * called from those hooks read current geometry. Each frame buildLines is called again, line
 * offsets are summed, the shared UiScroll is measured against the viewport, and visible lines are
 * drawn under a scissor, with a tooltip for clipped ones. Mouse wheel input over the viewport
 * moves that same scroll state.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiLayout;
import io.ixlaro.damagestats.client.ui.UiScreen;
import io.ixlaro.damagestats.client.ui.UiScroll;
import io.ixlaro.damagestats.client.ui.UiText;
import io.ixlaro.damagestats.client.ui.UiTheme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

abstract class ListScreen extends UiScreen {
    private static final int LINE_HEIGHT = 12;
    private static final int HEADING_EXTRA = 3;
    private static final int FOOTER_HEIGHT = 26;
    private static final int CARD_FOOTER_ROW = 20;
    private static final int CARD_FOOTER_GAP = 4;
    private static final int HEADER_ACTION_WIDTH = 62;
    private static final int HEADER_ACTION_HEIGHT = 18;

    private final List<UiButton> headerButtons = new ArrayList<>();
    private final List<UiButton> footerButtons = new ArrayList<>();

    private UiLayout.Rect card = new UiLayout.Rect(0, 0, 0, 0);
    private UiLayout.Rect viewport = new UiLayout.Rect(0, 0, 0, 0);
    private UiLayout.Rect scrollTrack = new UiLayout.Rect(0, 0, 0, 0);
    private final UiScroll scroll = new UiScroll();

    protected ListScreen(final Component title) {
        super(title);
    }

    /**
     * Called on every frame by renderLines, so it should return the current content; each line
     * takes 12 pixels, plus 3 for a heading.
     */
    protected abstract List<Line> buildLines();

    protected List<UiButton> buildHeaderActions() {
        return List.of();
    }

    protected List<UiButton> buildFooterActions() {
        return List.of();
    }

    /**
     * Each row reserves 24 pixels below the viewport, plus a final 4, so 2 rows shrink the
     * viewport by 52.
     */
    protected int cardFooterRows() {
        return 0;
    }

    /**
     * Row 0 starts 4 pixels below the viewport bottom and each further row steps down 24, so row 1
     * starts 28 below; the 8-pixel inset matches the viewport's sides.
     */
    protected final UiLayout.Rect cardFooterSlot(final int row) {
        final int base = this.viewport.bottom() + CARD_FOOTER_GAP;
        return new UiLayout.Rect(this.card.x() + 8, base + row * (CARD_FOOTER_ROW + 4),
                Math.max(0, this.card.width() - 16), CARD_FOOTER_ROW);
    }

    /**
     * The span is count times preferredWidth plus 5-pixel gaps, capped to the page width; with 2
     * buttons of 62 it is 129. The area is right-aligned to the top bar minus padding and
     * vertically centred in it, then split into equal slots.
     */
    protected final UiLayout.Rect headerSlot(final int index, final int total, final int preferredWidth) {
        final int count = Math.max(1, total);
        final int span = Math.min(count * preferredWidth + (count - 1) * 5, Math.max(1, this.width - PAGE_PADDING * 2));
        final UiLayout.Rect area = new UiLayout.Rect(Math.max(PAGE_PADDING, this.topBar().right() - PAGE_PADDING - span),
                this.topBar().y() + (this.topBar().height() - HEADER_ACTION_HEIGHT) / 2, span, HEADER_ACTION_HEIGHT);
        final int[] widths = new int[count];
        for (int slot = 0; slot < count; slot++) {
            widths[slot] = preferredWidth;
        }
        final List<UiLayout.Rect> slots = UiLayout.row(area, 5, widths);
        return UiLayout.item(slots, index, area);
    }

    /**
     * Passed to renderTopBar as room kept free for buttons; it uses the fixed 62 width whatever
     * width headerSlot was given, so 2 buttons reserve 2*62+5+12 = 141, and none reserve 30.
     */
    protected final int headerReservedWidth() {
        final int count = this.headerButtons.size();
        if (count <= 0) {
            return 30;
        }
        return count * HEADER_ACTION_WIDTH + (count - 1) * 5 + 12;
    }

    /**
     * The bar is the bottom 26 pixels (less if the screen is shorter), inset 4 at top and bottom
     * and kept at least 1 high; the index is looked up reversed in the row rowRight returns.
     */
    protected final UiLayout.Rect footerSlot(final int index, final int total, final int preferredWidth) {
        final int barHeight = Mth.clamp(FOOTER_HEIGHT, 0, Math.max(0, this.height));
        final UiLayout.Rect bar = new UiLayout.Rect(PAGE_PADDING, this.height - barHeight + 4,
                Math.max(0, this.width - PAGE_PADDING * 2), Math.max(1, barHeight - 8));
        final int count = Math.max(1, total);
        final int[] widths = new int[count];
        for (int slot = 0; slot < count; slot++) {
            widths[slot] = preferredWidth;
        }
        final List<UiLayout.Rect> slots = UiLayout.rowRight(bar, 5, widths);
        return UiLayout.item(slots, count - 1 - index, bar);
    }

    @Override
    protected void init() {
        // Layout comes first so cardFooterSlot sees the new viewport; the lists are cleared so
        // repeated init calls do not accumulate old buttons.
        this.computeLayout();
        this.headerButtons.clear();
        this.headerButtons.addAll(this.buildHeaderActions());
        this.footerButtons.clear();
        this.footerButtons.addAll(this.buildFooterActions());
        this.headerButtons.forEach(widget -> this.addRenderableWidget(widget));
        this.footerButtons.forEach(widget -> this.addRenderableWidget(widget));
    }

    private void computeLayout() {
        final int footerHeight = Mth.clamp(FOOTER_HEIGHT, 0, Math.max(0, this.height));
        // The card starts 6 below the top bar and leaves the footer plus 12; with height 240 and a
        // top bar ending at 30 it is 172 high, and the viewport 160 minus reserved rows.
        this.card = new UiLayout.Rect(PAGE_PADDING, this.topBar().bottom() + 6, Math.max(0, this.width - PAGE_PADDING * 2),
                Math.max(0, this.height - this.topBar().bottom() - footerHeight - 12));
        final int reserved = this.cardFooterRows() <= 0 ? 0
                : this.cardFooterRows() * (CARD_FOOTER_ROW + CARD_FOOTER_GAP) + CARD_FOOTER_GAP;
        this.viewport = new UiLayout.Rect(this.card.x() + 8, this.card.y() + 6,
                Math.max(0, this.card.width() - 16), Math.max(0, this.card.height() - 12 - reserved));
        // A 3-pixel track 6 pixels in from the card's right edge, spanning the viewport
        // vertically.
        this.scrollTrack = new UiLayout.Rect(this.card.right() - 6, this.viewport.y(), 3, this.viewport.height());
    }

    @Override
    protected void renderContent(final @NotNull GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        this.renderTopBar(graphics, this.title, null, null, false, this.headerReservedWidth());
        this.renderCard(graphics, this.card, false);
        this.renderLines(graphics, mouseX, mouseY);
        this.renderBottomBar(graphics);
        graphics.flush();
    }

    private void renderLines(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        final List<Line> lines = this.buildLines();
        final List<Integer> tops = new ArrayList<>(lines.size());
        // Offsets are summed first so the total height is known for scrolling; a heading then two
        // lines gives tops 0, 15, 27 and a total of 39.
        int cursor = 0;
        for (final Line line : lines) {
            tops.add(cursor);
            cursor += LINE_HEIGHT + (line.heading() ? HEADING_EXTRA : 0);
        }

        if (this.viewport.isEmpty()) {
            return;
        }

        // At least 1 pixel is measured, so an empty list still gives the scroll a positive content
        // height.
        this.scroll.measure(Math.max(1, cursor), this.viewport.height());
        this.scroll.tick();
        final int offset = this.scroll.offset();
        List<Component> tooltip = List.of();
        graphics.enableScissor(this.viewport.x(), this.viewport.y(), this.viewport.right(), this.viewport.bottom());
        for (int index = 0; index < lines.size(); index++) {
            final int y = this.viewport.y() + tops.get(index) - offset;
            // Lines wholly above or below the viewport are skipped; partly visible ones are drawn
            // and clipped by the scissor.
            if (y + LINE_HEIGHT < this.viewport.y() || y > this.viewport.bottom()) {
                continue;
            }
            final Line line = lines.get(index);
            // Spacers still took their 12 pixels in the offsets above but draw nothing.
            if (line.text().getString().isEmpty()) {
                continue;
            }
            final String clipped = this.font.plainSubstrByWidth(line.text().getString(), Math.max(1, this.viewport.width() - 6));
            if (line.heading()) {
                UiDraw.rect(graphics, this.viewport.x(), y + 3.0f, 2.0f, 7.0f, UiTheme.ACCENT);
                UiText.bold(graphics, Component.literal(clipped), this.viewport.x() + 7, y + 2, line.color());
            } else {
                UiText.plain(graphics, Component.literal(clipped), this.viewport.x(), y + 2, line.color());
            }
            // Show the full text when hovering a line that was clipped.
            if (mouseY >= y && mouseY < y + LINE_HEIGHT && mouseX >= this.viewport.x() && mouseX <= this.viewport.right()
                    && this.font.width(line.text()) > this.viewport.width() - 6) {
                tooltip = List.of(line.text());
            }
        }
        // The scissor ends before the indicator and tooltip, so those are not clipped to the
        // viewport.
        graphics.disableScissor();
        this.scroll.renderIndicator(graphics, this.scrollTrack);
        if (!tooltip.isEmpty()) {
            graphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        // Outside the viewport the wheel is left to the parent screen.
        if (!this.viewport.contains(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // Only the wheel direction is used; each notch moves 24 pixels, two plain lines.
        this.scroll.scrollBy(Math.signum(scrollY), 24);
        return true;
    }

    /**
     * One list row: its text, its colour and whether it draws as a bold heading with an accent
     * bar.
     */
    protected record Line(Component text, int color, boolean heading) {

        protected static Line heading(final Component text) {
            return new Line(text, UiTheme.ACCENT, true);
        }

        protected static Line of(final Component text, final int color) {
            return new Line(text, color, false);
        }

        protected static Line muted(final Component text) {
            return new Line(text, UiTheme.TEXT_MUTED, false);
        }

        /**
         * Empty text makes this a blank row of normal height.
         */
        protected static Line spacer() {
            return new Line(Component.empty(), UiTheme.TEXT, false);
        }
    }
}
