/*
 * Base for full-screen menus that fixes the order of each frame. render clears the widget clip and
 * draws the blurred background and scrims. It then shifts everything else down by an entrance
 * offset while the subclass content, the widgets and an optional overlay are drawn. Widgets
 * registered through addClippedWidget are drawn after the ordinary renderables, inside the rect
 * that clipWidgetsTo sets during renderContent, so a subclass has to set that clip every frame.
 * The other helpers draw the bars, status pills, cards, section labels, spinners, loading and
 * empty states, and place centred modal panels; the drawing helpers flush the graphics batch once
 * they finish.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shell shared by every full screen: background scrim, top/bottom bars, status pill, cards,
 * section labels, loading and empty states. Subclasses supply the content area.
 */
public abstract class UiScreen extends Screen {
    /**
     * topBar and renderBottomBar clamp the bar heights to the screen height, so a screen shorter
     * than 26 px gets a shorter bar, or none.
     */
    protected static final int TOP_BAR_HEIGHT = 26;
    protected static final int BOTTOM_BAR_HEIGHT = 26;
    /**
     * Left inset of the top-bar title, and the margin modalPanel keeps on each side of a panel.
     */
    protected static final int PAGE_PADDING = 10;

    /**
     * While the open animation runs, content starts ENTRANCE_RISE pixels lower and rises to its
     * resting place.
     */
    private static final float ENTRANCE_SECONDS = 0.18F;
    private static final float ENTRANCE_RISE = 7.0F;
    /**
     * renderLoading uses the radius to reserve height for the spinner and to centre it; one full
     * spinner phase takes SPINNER_PERIOD_MILLIS.
     */
    private static final float SPINNER_RADIUS = 7.0F;
    private static final long SPINNER_PERIOD_MILLIS = 1200L;

    /**
     * A Util.getMillis timestamp that stays zero until added() runs, so before then
     * entranceProgress clamps to a finished animation.
     */
    private long openedMillis;
    private final List<AbstractWidget> clippedWidgets = new ArrayList<>();
    /**
     * Nulled at the start of every render and in clearWidgets, so a clip lasts only for the frame
     * in which clipWidgetsTo set it.
     */
    @Nullable
    private UiLayout.Rect widgetClip;

    protected UiScreen(Component title) {
        super(title);
    }

    /**
     * Final so every subclass keeps this order; they customise the screen only through
     * renderContent and renderOverlay.
     */
    @Override
    public final void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        UiTheme.tick();
        // Because the clip is cleared here, renderContent must call clipWidgetsTo on every frame,
        // or clipped widgets draw without a scissor.
        widgetClip = null;

        renderBackground(graphics, mouseX, mouseY, partialTick);

        graphics.pose().pushPose();
        // At open entranceProgress is 0 and the offset is 7 px; at 1 the offset is 0. The
        // background is drawn before the push, so it does not move.
        graphics.pose().translate(0.0F, (1.0F - entranceProgress()) * ENTRANCE_RISE, 0.0F);
        renderContent(graphics, mouseX, mouseY, partialTick);
        renderWidgets(graphics, mouseX, mouseY, partialTick);
        renderOverlay(graphics, mouseX, mouseY, partialTick);
        graphics.pose().popPose();
    }

    // Non-clipped widgets render first; widgets in `clippedWidgets` render afterwards, inside
    // `widgetClip` when one is set, or unclipped otherwise.
    private void renderWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        UiLayout.Rect clip = widgetClip;
        for (Renderable renderable : renderables) {
            // Clipped widgets are also in renderables through addRenderableWidget, so they are
            // skipped here and drawn exactly once below.
            if (!clippedWidgets.contains(renderable)) {
                renderable.render(graphics, mouseX, mouseY, partialTick);
            }
        }
        if (clippedWidgets.isEmpty()) {
            return;
        }
        if (clip == null || clip.isEmpty()) {
            for (AbstractWidget widget : clippedWidgets) {
                widget.render(graphics, mouseX, mouseY, partialTick);
            }
            return;
        }
        // The scissor takes corner coordinates, hence right and bottom rather than width and
        // height.
        graphics.enableScissor(clip.x(), clip.y(), clip.right(), clip.bottom());
        for (AbstractWidget widget : clippedWidgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
        graphics.disableScissor();
    }

    /** Registers a widget whose rendering is clipped by {@link #clipWidgetsTo(UiLayout.Rect)}. */
    protected final <T extends AbstractWidget> T addClippedWidget(T widget) {
        // The widget joins the normal widget lists too; only the time and place it is drawn
        // change.
        addRenderableWidget(widget);
        clippedWidgets.add(widget);
        return widget;
    }

    /**
     * Clips all subsequently rendered {@link #addClippedWidget widgets} to the given rect,
     * or disables clipping with {@code null}. Reset automatically at the start of every frame.
     */
    protected final void clipWidgetsTo(@Nullable UiLayout.Rect clip) {
        this.widgetClip = clip;
    }

    @Override
    protected void clearWidgets() {
        // Emptying clippedWidgets together with the superclass lists keeps the two lists in step
        // when a screen rebuilds its widgets.
        super.clearWidgets();
        clippedWidgets.clear();
        widgetClip = null;
    }

    @Override
    public void added() {
        super.added();
        // Taken each time the screen is added, so reopening it replays the entrance animation.
        openedMillis = Util.getMillis();
    }

    /** 0..1 progress of the short open animation. */
    protected final float entranceProgress() {
        // ENTRANCE_SECONDS in milliseconds, 180. For example, 90 ms after opening gives 0.5
        // before easing.
        float elapsed = (Util.getMillis() - openedMillis) / (ENTRANCE_SECONDS * 1000.0F);
        // The clamp keeps the input in 0..1 before and long after the animation; the easing then
        // controls how the rise slows down.
        return UiTheme.easeOut(Mth.clamp(elapsed, 0.0F, 1.0F));
    }

    /** Subclass content, drawn after the background and before the widgets and the overlay. */
    protected abstract void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /**
     * Empty hook drawn last and inside the entrance translation, so anything drawn here covers the
     * content and the widgets.
     */
    protected void renderOverlay(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The blur needs the Minecraft instance, which Screen sets on init; the two translucent
        // fills are layered on either way.
        if (this.minecraft != null) {
            renderBlurredBackground(partialTick);
        }
        UiDraw.rect(graphics, 0.0F, 0.0F, width, height, UiTheme.SCRIM);
        UiDraw.rect(graphics, 0.0F, 0.0F, width, height, UiTheme.BACKDROP);
        graphics.flush();
    }

    protected void renderTopBar(GuiGraphics graphics, Component heading, @Nullable Component status,
                                @Nullable UiLayout.Rect statusBounds, boolean statusHighlighted) {
        // Keeps 30 px at the right end of the bar free of the title.
        renderTopBar(graphics, heading, status, statusBounds, statusHighlighted, 30);
    }

    protected void renderTopBar(GuiGraphics graphics, Component heading, @Nullable Component status,
                                @Nullable UiLayout.Rect statusBounds, boolean statusHighlighted,
                                int rightInset) {
        UiLayout.Rect bar = topBar();
        if (bar.isEmpty()) {
            return;
        }
        UiDraw.rect(graphics, bar.x(), bar.y(), bar.width(), bar.height(), UiTheme.CHROME);
        UiDraw.rect(graphics, bar.x(), bar.bottom() - 1, bar.width(), 1.0F, UiTheme.BORDER);

        int left = PAGE_PADDING;
        // The title gets the bar width minus padding on both sides, the pill plus an 8 px gap, and
        // the right inset, never below 1. For example, a 400 px bar with a 60 px pill and the
        // default inset gives 400 - 20 - 68 - 30 = 282.
        int available = Math.max(1, bar.width() - left * 2
                - (statusBounds == null ? 0 : statusBounds.width() + 8) - Math.max(0, rightInset));
        // Centres one text line and moves it down 1 px; with a 26 px bar and a 9 px line this is
        // 17 / 2 + 1 = 9.
        int titleY = bar.y() + (bar.height() - UiText.lineHeight()) / 2 + 1;
        UiDraw.dot(graphics, left + 3.0F, bar.centerY(), 6.0F, UiTheme.ACCENT);
        // The accent dot and the 11 px text offset use 10 px, so the heading is cut to available -
        // 10, which is 272 in the example above.
        UiText.bold(graphics, UiText.truncateBold(heading, Math.max(1, available - 10)),
                left + 11, titleY, UiTheme.TEXT_STRONG);

        // The pill is drawn only when both text and bounds are given, but bounds alone still
        // reserve width in the title calculation.
        if (status != null && statusBounds != null) {
            renderStatusPill(graphics, statusBounds, status, statusHighlighted);
        }
        graphics.flush();
    }

    protected void renderStatusPill(GuiGraphics graphics, UiLayout.Rect bounds,
                                    Component status, boolean highlighted) {
        if (bounds.isEmpty()) {
            return;
        }
        // A highlighted pill uses accent colours; otherwise the warning colour draws the text,
        // border and dot.
        int text = highlighted ? UiTheme.ACCENT : UiTheme.WARNING;
        int background = highlighted ? UiTheme.ACCENT_FAINT : UiTheme.SURFACE_RAISED;
        UiDraw.roundedRect(graphics, bounds.x(), bounds.y(), bounds.width(), bounds.height(),
                UiTheme.RADIUS_MD, background);
        // The half-pixel inset and the 1 px smaller size keep the 1 px border inside the filled
        // shape.
        UiDraw.roundedBorder(graphics, bounds.x() + 0.5F, bounds.y() + 0.5F,
                bounds.width() - 1.0F, bounds.height() - 1.0F, UiTheme.RADIUS_MD, 1.0F, text);
        UiDraw.dot(graphics, bounds.x() + 7.0F, bounds.centerY(), 4.0F, text);
        // Text starts 12 px in, after the 4 px dot centred at x + 7, and 16 px is held back in
        // total so it stays inside the border.
        Component display = UiText.truncate(status, Math.max(1, bounds.width() - 16));
        UiText.plain(graphics, display, bounds.x() + 12,
                bounds.centerY() - UiText.lineHeight() / 2 + 1, text);
        graphics.flush();
    }

    protected void renderBottomBar(GuiGraphics graphics) {
        int barHeight = Mth.clamp(BOTTOM_BAR_HEIGHT, 0, Math.max(0, height));
        UiLayout.Rect bar = new UiLayout.Rect(0, height - barHeight, width, barHeight);
        if (bar.isEmpty()) {
            return;
        }
        UiDraw.rect(graphics, bar.x(), bar.y(), bar.width(), bar.height(), UiTheme.CHROME);
        UiDraw.rect(graphics, bar.x(), bar.y(), bar.width(), 1.0F, UiTheme.BORDER);
        graphics.flush();
    }

    /**
     * Static because it needs no screen state; raised only picks the fill colour, and the border
     * radius shrinks by half a pixel to follow the inset, never below 1.
     */
    protected static void renderCard(GuiGraphics graphics, UiLayout.Rect card, boolean raised) {
        if (card.isEmpty()) {
            return;
        }
        float radius = UiTheme.RADIUS_MD;
        UiDraw.roundedRect(graphics, card.x(), card.y(), card.width(), card.height(), radius,
                raised ? UiTheme.SURFACE_RAISED : UiTheme.SURFACE);
        UiDraw.roundedBorder(graphics, card.x() + 0.5F, card.y() + 0.5F,
                card.width() - 1.0F, card.height() - 1.0F, Math.max(1.0F, radius - 0.5F), 1.0F, UiTheme.BORDER_STRONG);
        graphics.flush();
    }

    protected void renderSectionLabel(GuiGraphics graphics, UiLayout.Rect area, Component label) {
        if (area.isEmpty()) {
            return;
        }
        // 6 px is held back for the trailing rule; the rule starts 5 px after the text and is
        // drawn only while more than 2 px of the area remains, so a label that fills the area
        // shows no line.
        Component display = UiText.truncateBold(label, Math.max(1, area.width() - 6));
        int textWidth = UiText.boldWidth(display);
        int y = area.y() + (area.height() - UiText.lineHeight()) / 2 + 1;
        UiText.bold(graphics, display, area.x(), y, UiTheme.TEXT_MUTED);

        int lineLeft = area.x() + textWidth + 5;
        if (lineLeft < area.right() - 2) {
            UiDraw.rect(graphics, lineLeft, area.centerY() - 0.5F,
                    area.right() - lineLeft, 1.0F, UiTheme.BORDER);
        }
        graphics.flush();
    }

    protected void renderSpinner(GuiGraphics graphics, float centerX, float centerY) {
        // The phase runs from 0 to 1 once every 1200 ms; 300 ms into a period it is 0.25.
        float phase = Util.getMillis() % SPINNER_PERIOD_MILLIS / (float) SPINNER_PERIOD_MILLIS;
        UiDraw.spinner(graphics, centerX, centerY, phase,
                UiTheme.BORDER, UiTheme.ACCENT_BRIGHT);
        graphics.flush();
    }

    protected void renderLoading(GuiGraphics graphics, UiLayout.Rect area, Component label) {
        if (area.isEmpty()) {
            return;
        }
        // The block is the 14 px spinner diameter, an 8 px gap and one text line; with the block
        // centred, the spinner centre sits at top + 7 and the label at top + 22.
        int blockHeight = (int) (SPINNER_RADIUS * 2.0F) + 8 + UiText.lineHeight();
        float top = area.centerY() - blockHeight / 2.0F;
        renderSpinner(graphics, area.centerX(), top + SPINNER_RADIUS);
        UiText.centered(graphics, UiText.truncate(label, Math.max(1, area.width() - 12)),
                area.centerX(), (int) (top + SPINNER_RADIUS * 2.0F) + 8, UiTheme.TEXT_SECONDARY);
        graphics.flush();
    }

    protected void renderEmptyState(GuiGraphics graphics, UiLayout.Rect area, UiIcon icon,
                                    Component title, @Nullable Component subtitle) {
        if (area.isEmpty()) {
            return;
        }
        float iconSize = 20.0F;
        // The 20 px icon, a 9 px gap and the title line, plus a 3 px gap and another line when
        // there is a subtitle; with a 9 px line that is 38 or 50.
        int blockHeight = (int) iconSize + 9 + UiText.lineHeight()
                + (subtitle == null ? 0 : 3 + UiText.lineHeight());
        float top = area.centerY() - blockHeight / 2.0F;
        // The icon is drawn at 60% of its 20 px box, 12 px, centred in the box.
        icon.draw(graphics, area.centerX(), top + iconSize / 2.0F, iconSize * 0.6F,
                1.4F, UiTheme.TEXT_MUTED);
        int textY = (int) (top + iconSize) + 9;
        UiText.boldCentered(graphics, UiText.truncateBold(title, Math.max(1, area.width() - 16)),
                area.centerX(), textY, UiTheme.TEXT_SECONDARY);
        if (subtitle != null) {
            UiText.centered(graphics, UiText.truncate(subtitle, Math.max(1, area.width() - 16)),
                    area.centerX(), textY + UiText.lineHeight() + 3, UiTheme.TEXT_MUTED);
        }
        graphics.flush();
    }

    protected void renderModalScrim(GuiGraphics graphics) {
        UiDraw.rect(graphics, 0.0F, 0.0F, width, height, 0x99000000);
        graphics.flush();
    }

    protected static UiLayout.Rect modalPanel(int screenWidth, int screenHeight,
                                              int preferredWidth, int preferredHeight) {
        // Each side is clamped between 1 and the screen size less 10 px per side, then centred; a
        // 300x200 request on a 250x180 screen gives 230x160 at (10, 10).
        int panelWidth = Mth.clamp(preferredWidth, 1, Math.max(1, screenWidth - PAGE_PADDING * 2));
        int panelHeight = Mth.clamp(preferredHeight, 1, Math.max(1, screenHeight - PAGE_PADDING * 2));
        return new UiLayout.Rect(
                (screenWidth - panelWidth) / 2, (screenHeight - panelHeight) / 2,
                panelWidth, panelHeight);
    }

    protected List<FormattedCharSequence> wrapLines(Component text, int maxWidth) {
        // The width is floored at 1 before the font splits the text into lines.
        return this.font.split(text, Math.max(1, maxWidth));
    }

    protected Component truncate(Component text, int maxWidth) {
        return UiText.truncate(text, maxWidth);
    }

    protected UiLayout.Rect topBar() {
        // Clamped to [0, height], so a very short screen gets a shorter or empty bar, and
        // renderTopBar then draws nothing.
        int barHeight = Mth.clamp(TOP_BAR_HEIGHT, 0, Math.max(0, height));
        return new UiLayout.Rect(0, 0, width, barHeight);
    }
}
