/*
 * A fixed list of menu items is placed beside an anchor rect, animated in, and scrolled and
 * clicked through shared state. open() measures the labels and screen to compute bounds, choosing
 * below the anchor, then above, then a clamped position. render() eases openAmount toward 1, draws
 * the card, then draws the window of rows starting at scrollOffset and a thumb when items
 * overflow. mouseClicked and mouseScrolled consume events only while open and inside bounds, so
 * open() must run before rows can be drawn or hit.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Small popup menu anchored to a rect, shown below it or above it when there is no room. Rows
 * support an icon, a label and optional danger styling for destructive actions.
 */
public class UiPopupMenu {
    /**
     * Row height, also used as the icon slot width when measuring; more than MAX_VISIBLE_ROWS
     * items makes the menu scroll.
     */
    private static final int ITEM_HEIGHT = 16;
    private static final int PADDING = 4;
    private static final int MAX_VISIBLE_ROWS = 8;
    private static final int MIN_WIDTH = 96;
    private static final int MAX_WIDTH = 220;
    private final List<Item> items;
    private final int screenWidth;
    private final int screenHeight;
    private boolean open;
    /**
     * Only open() sets this; render, hit tests and covers() use whatever open() last computed.
     */
    private UiLayout.Rect bounds = new UiLayout.Rect(0, 0, 0, 0);
    private int scrollOffset;
    private int hoveredIndex = -1;
    /**
     * Animation progress from 0 to 1, reset to 0 whenever render sees the menu closed, so each
     * reopening animates from the start.
     */
    private float openAmount;
    public UiPopupMenu(List<Item> items, int screenWidth, int screenHeight) {
        // List.copyOf fixes the item list for the menu's lifetime and rejects null elements.
        this.items = List.copyOf(items);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
    public boolean isOpen() {
        return open;
    }
    public void close() {
        open = false;
        scrollOffset = 0;
        hoveredIndex = -1;
    }
    public void toggle(UiLayout.Rect anchor) {
        if (open) {
            close();
        } else {
            open(anchor);
        }
    }
    public void open(UiLayout.Rect anchor) {
        // An empty menu never opens.
        if (items.isEmpty()) {
            return;
        }
        open = true;
        scrollOffset = 0;
        int rows = Math.min(MAX_VISIBLE_ROWS, items.size());
        int width = MIN_WIDTH;
        Font font = UiTheme.font();
        for (Item item : items) {
            int iconSpace = item.icon() == null ? 0 : ITEM_HEIGHT;
            // Example: a 100 px label with an icon needs 100 + 16 + 8 + 14 = 138 px, which beats
            // MIN_WIDTH of 96.
            width = Math.max(width, font.width(item.label()) + iconSpace + PADDING * 2 + 14);
        }
        // Capped at MAX_WIDTH and at the screen width minus 4, but never below 1.
        width = Math.min(width, Math.min(MAX_WIDTH, Math.max(1, screenWidth - 4)));
        int height = rows * ITEM_HEIGHT + PADDING * 2;
        // The inner max keeps the clamp range valid when the popup is nearly as wide as the
        // screen.
        int left = Mth.clamp(anchor.x(), 2, Math.max(2, screenWidth - width - 2));
        int below = anchor.bottom() + 2;
        int above = anchor.y() - 2 - height;
        int top;
        // Example: 8 rows give height 136; with screenHeight 240 and anchor bottom 200, below
        // needs 338 > 238, so an anchor at y 186 yields above = 48 and the menu opens upward.
        if (below + height <= screenHeight - 2) {
            top = below;
        } else if (above >= 2) {
            top = above;
        } else {
            top = Mth.clamp(below, 2, Math.max(2, screenHeight - height - 2));
        }
        // Height is trimmed to the room left under top, at least 1.
        bounds = new UiLayout.Rect(left, top, width, Math.min(height, Math.max(1, screenHeight - top - 2)));
    }
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!open) {
            openAmount = 0f;
            return;
        }
        openAmount = UiTheme.approach(openAmount, 1f, 0.10f, UiTheme.delta());
        float progress = UiTheme.easeOut(openAmount);
        Font font = UiTheme.font();
        int rows = visibleRows();
        // hoveredIndex is an absolute item index, so the highlight follows scrolling.
        int hoveredRow = bounds.contains(mouseX, mouseY) ? rowAt(mouseY) : -1;
        hoveredIndex = hoveredRow < 0 ? -1 : scrollOffset + hoveredRow;
        // Lift the popup above everything drawn before it.
        graphics.flush();
        graphics.pose().pushPose();
        graphics.pose().translate(0f, 0f, 600f);
        // The card slides up from 4 px offset as progress reaches 1, while its height grows from
        // 1.
        int slide = Math.round((1f - progress) * 4f);
        float cardHeight = Math.max(1f, bounds.height() * progress);
        UiDraw.roundedRect(graphics, bounds.x(), bounds.y() + slide, bounds.width(), cardHeight,
                UiTheme.RADIUS_MD, UiTheme.alpha(UiTheme.SURFACE_RAISED, progress));
        UiDraw.roundedBorder(graphics, bounds.x() + 0.5f, bounds.y() + slide + 0.5f,
                bounds.width() - 1f, cardHeight - 1f, UiTheme.RADIUS_MD, 1f, UiTheme.alpha(UiTheme.BORDER_STRONG, progress));
        graphics.flush();
        // Rows and text appear only past 60 percent progress, so they never overflow the
        // still-growing card.
        if (progress < 0.6f) {
            graphics.pose().popPose();
            return;
        }
        int firstRow = scrollOffset;
        int lastRow = Math.min(items.size(), firstRow + rows);
        for (int index = firstRow; index < lastRow; index++) {
            Item item = items.get(index);
            UiLayout.Rect row = rowRect(index - firstRow).inset(2, 0);
            boolean hovered = index == hoveredIndex && item.enabled();
            if (hovered) {
                int fill = item.danger() ? UiTheme.DANGER_SOFT : UiTheme.SURFACE_HOVER;
                UiDraw.roundedRect(graphics, row.x(), row.y() + slide, row.width(), row.height(), UiTheme.RADIUS_SM, fill);
                graphics.flush();
            }
            int color = !item.enabled() ? UiTheme.TEXT_DISABLED
                    : item.danger() ? (hovered ? UiTheme.DANGER_BRIGHT : UiTheme.DANGER)
                    : (hovered ? UiTheme.TEXT_STRONG : UiTheme.TEXT_SECONDARY);
            int contentLeft = row.x() + PADDING + 2;
            if (item.icon() != null) {
                float iconSize = 9f;
                item.icon().draw(graphics, contentLeft + iconSize / 2f, row.centerY() + slide, iconSize, 1f, color);
                contentLeft += (int) iconSize + 4;
            }
            int available = Math.max(1, row.right() - PADDING - contentLeft);
            // Overlong labels are cut to the width minus 4 px reserved for the appended ellipsis.
            Component label = font.width(item.label()) > available
                    ? Component.literal(font.plainSubstrByWidth(item.label().getString(), Math.max(1, available - 4)) + "\u2026")
                    : item.label();
            UiText.plain(graphics, label, contentLeft, row.centerY() + slide - font.lineHeight / 2 + 1, color);
        }
        if (items.size() > rows) {
            int trackTop = bounds.y() + PADDING;
            int trackHeight = bounds.height() - PADDING * 2;
            // Example: 20 items, 8 rows, track 128 gives a 51.2 px thumb; at the maximum offset 12
            // it sits 76.8 px below trackTop.
            float thumbHeight = Math.max(6f, trackHeight * rows / (float) items.size());
            float thumbTop = trackTop + (trackHeight - thumbHeight) * scrollOffset
                    / Math.max(1, items.size() - rows);
            UiDraw.roundedRect(graphics, bounds.right() - 2f, thumbTop, 1.5f, thumbHeight,
                    0.75f, UiTheme.alpha(UiTheme.ACCENT, 0.50f));
        }
        graphics.flush();
        graphics.pose().popPose();
    }
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!open || button != 0 || !bounds.contains(mouseX, mouseY)) {
            return false;
        }
        int row = rowAt(mouseY);
        int index = row < 0 ? -1 : scrollOffset + row;
        if (index >= 0 && index < items.size() && items.get(index).enabled()) {
            Runnable action = items.get(index).action();
            // Closing before running the action lets the action reopen this menu or open another
            // without being undone.
            close();
            action.run();
        }
        // Any left click inside bounds is consumed, including padding and disabled rows.
        return true;
    }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        if (!open || !bounds.contains(mouseX, mouseY)) {
            return false;
        }
        int max = Math.max(0, items.size() - visibleRows());
        // Each event moves exactly one row whatever its magnitude; positive scrollY lowers the
        // offset toward the top.
        scrollOffset = Mth.clamp(scrollOffset - (int) Math.signum(scrollY), 0, max);
        return true;
    }
    private int visibleRows() {
        return Math.max(1, Math.min(MAX_VISIBLE_ROWS, items.size()));
    }
    private int rowAt(double mouseY) {
        // Rows are counted from below the top padding; indices outside the visible rows return -1.
        int index = (int) ((mouseY - bounds.y() - PADDING) / ITEM_HEIGHT);
        return index >= 0 && index < visibleRows() ? index : -1;
    }
    private UiLayout.Rect rowRect(int row) {
        return new UiLayout.Rect(bounds.x(), bounds.y() + PADDING + row * ITEM_HEIGHT, bounds.width(), ITEM_HEIGHT);
    }
    /**
     * True only while open and the point lies inside the last computed bounds.
     */
    public boolean covers(double mouseX, double mouseY) {
        return open && bounds.contains(mouseX, mouseY);
    }
    public record Item(Component label, @Nullable UiIcon icon, boolean enabled, boolean danger, Runnable action) {
        public Item(Component label, @Nullable UiIcon icon, Runnable action) {
            this(label, icon, true, false, action);
        }
        public static Item danger(Component label, @Nullable UiIcon icon, Runnable action) {
            return new Item(label, icon, true, true, action);
        }
        /**
         * A disabled item has no icon and a no-op action; it is drawn in the disabled color and
         * ignored by clicks and hover.
         */
        public static Item disabled(Component label) {
            return new Item(label, null, false, false, () -> {});
        }
        @Nullable
        public UiIcon icon() {
            return icon;
        }
    }
}
