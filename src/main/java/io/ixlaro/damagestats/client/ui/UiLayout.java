package io.ixlaro.damagestats.client.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiny rectangle math with layout helpers, so geometry is computed from one place instead of
 * scattered hand-written offsets.
 *
 * <p>{@link Rect} supports {@code take*} (keep a strip off an edge) and {@code drop*} (remove a
 * strip plus a gap from an edge), so layouts read top-to-bottom rather than as absolute coordinates.
 * {@link #row} and {@link #wrap} turn a width list into item rectangles.
 */
public final class UiLayout {

    /** Pass as a {@link #row} width for an item that should absorb all remaining space. */
    public static final int FILL = -1;

    /**
   * Axis-aligned rectangle with layout helpers.
   *
   * @param x       left edge
   * @param y       top edge
   * @param width   width in pixels
   * @param height  height in pixels
    */
    public record Rect(int x, int y, int width, int height) {

        /** Right edge (exclusive). */
        public int right() {
            return x + width;
        }

        /** Bottom edge (exclusive). */
        public int bottom() {
            return y + height;
        }

        /** Horizontal centre. */
        public int centerX() {
            return x + width / 2;
        }

        /** Vertical centre. */
        public int centerY() {
            return y + height / 2;
        }

        /** Whether either dimension is non-positive. */
        public boolean isEmpty() {
            return width <= 0 || height <= 0;
        }

        /** This rectangle shrunk uniformly by {@code amount} on every side. */
        public Rect inset(int amount) {
            return inset(amount, amount);
        }

        /** This rectangle shrunk by {@code horizontal} on the left/right and {@code vertical} on top/bottom. */
        public Rect inset(int horizontal, int vertical) {
            // x and y still move by the full amount when the size clamps to 0. For example, width
            // 20 inset by 15 gives x + 15 and width 0.
            return new Rect(x + horizontal, y + vertical, Math.max(0, width - 2 * horizontal), Math.max(0, height - 2 * vertical));
        }

        /** This rectangle moved by {@code deltaX} and {@code deltaY}. */
        public Rect translated(int deltaX, int deltaY) {
            return new Rect(x + deltaX, y + deltaY, width, height);
        }

        /** The top strip of {@code amount}, clamped to the height. */
        public Rect takeTop(int amount) {
            // Math.clamp throws when min exceeds max, so the take and drop methods need a
            // non-negative height or width.
            int c = Math.clamp(amount, 0, height);
            return new Rect(x, y, width, c);
        }

        /** The bottom strip of {@code amount}, clamped to the height. */
        public Rect takeBottom(int amount) {
            int c = Math.clamp(amount, 0, height);
            return new Rect(x, bottom() - c, width, c);
        }

        /** The left strip of {@code amount}, clamped to the width. */
        public Rect takeLeft(int amount) {
            int c = Math.clamp(amount, 0, width);
            return new Rect(x, y, c, height);
        }

        /** The right strip of {@code amount}, clamped to the width. */
        public Rect takeRight(int amount) {
            int c = Math.clamp(amount, 0, width);
            return new Rect(right() - c, y, c, height);
        }

        /** This rectangle with the top strip of {@code amount} plus {@code gap} removed. */
        public Rect dropTop(int amount, int gap) {
            int c = Math.clamp(amount + gap, 0, height);
            return new Rect(x, y + c, width, height - c);
        }

        /** This rectangle with the bottom strip of {@code amount} plus {@code gap} removed. */
        public Rect dropBottom(int amount, int gap) {
            int c = Math.clamp(amount + gap, 0, height);
            return new Rect(x, y, width, height - c);
        }

        /** This rectangle with the left strip of {@code amount} plus {@code gap} removed. */
        public Rect dropLeft(int amount, int gap) {
            int c = Math.clamp(amount + gap, 0, width);
            return new Rect(x + c, y, width - c, height);
        }


        /** This rectangle with the right strip of {@code amount} plus {@code gap} removed. */
        public Rect dropRight(int amount, int gap) {
            int c = Math.clamp(amount + gap, 0, width);
            return new Rect(x, y, width - c, height);
        }


        /**
         * Whether {@code (px, py)} falls inside this rectangle.
         */
        public boolean contains(double px, double py) {
            // The rectangle is half-open: the right and bottom edges are outside it.
            return px >= x && px < right() && py >= y && py < bottom();
        }
    }

    /**
     * Lays {@code widths} left-to-right across {@code area}, separated by {@code gap}, full height.
     * {@link #FILL} entries share the space left over after the fixed widths and the gaps, the last
     * one taking any remainder; when the widths are too wide they are shrunk proportionally, with
     * the last item taking what is left.
     *
     * @return one {@link Rect} per entry in {@code widths}
     */
    public static List<Rect> row(Rect area, int gap, int... widths) {
        return pack(area, gap, false, widths);
    }

    /**
     * {@link #row} with {@code count} equal-width, gap-separated slots (each {@link #FILL}).
     *
     * @return one {@link Rect} per slot
     */
    public static List<Rect> row(Rect area, int gap, int count) {
        if (count <= 0) {
            // This empty list is immutable, unlike the new ArrayList that pack returns.
            return List.of();
        }
        int[] widths = new int[count];
        for (int i = 0; i < count; i++) {
            widths[i] = FILL;
        }
        return row(area, gap, widths);
    }

    /**
     * {@link #row} but with any unused width placed before the items, so the row is packed to the
     * right edge.
     *
     * @return one {@link Rect} per entry in {@code widths}
     *
     * @see #row
     */
    public static List<Rect> rowRight(Rect area, int gap, int... widths) {
        return pack(area, gap, true, widths);
    }

    private static List<Rect> pack(Rect area, int gap, boolean rightAligned, int... widths) {
        List<Rect> out = new ArrayList<>(widths.length);
        if (widths.length == 0) {
            return out;
        }
        // This is the space left after the gaps, floored at one pixel per item. For example, width
        // 100, gap 4 and 3 items give 92.
        int available = Math.max(widths.length, area.width() - gap * (widths.length - 1));
        int fixedTotal = 0;
        int fillCount = 0;
        int[] resolved = new int[widths.length];
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] == FILL) {
                fillCount++;
            } else {
                // Any fixed width below 1, other than FILL, becomes 1.
                resolved[i] = Math.max(1, widths[i]);
                fixedTotal += resolved[i];
            }
        }
        if (fillCount > 0) {
            // Each fill gets at least 1px, even when the fixed widths already use everything.
            int fill = Math.max(fillCount, available - fixedTotal);
            int base = fill / fillCount;
            int rem = fill - base * fillCount;
            // The loop walks from the end, so only the last fill receives the remainder. For
            // example, 92 shared by 3 fills gives 30, 30 and 32.
            for (int i = widths.length - 1; i >= 0; i--) { // give the leftover to the last fill
                if (widths[i] == FILL) {
                    resolved[i] = base + rem;
                    rem = 0;
                }
            }
            // From here, fixedTotal is the total of all items.
            fixedTotal += fill;
        }
        // Squeeze proportionally if the widths overflow the area.
        if (fixedTotal > available) {
            int acc = 0;
            for (int i = 0; i < widths.length - 1; i++) {
                resolved[i] = Math.max(1, resolved[i] * available / fixedTotal);
                acc += resolved[i];
            }
            resolved[widths.length - 1] = Math.max(1, available - acc);
        }
        // Right-aligned rows start after any unused width.
        int startX = area.x() + (rightAligned ? Math.max(0, available - fixedTotal) : 0);
        int cx = startX;
        for (int i = 0; i < widths.length; i++) {
            // Gaps are added per index rather than accumulated in cx. When the area is narrower
            // than the gaps, items run past the right edge.
            out.add(new Rect(cx + gap * i, area.y(), resolved[i], area.height()));
            cx += resolved[i];
        }
        return out;
    }

    /**
     * Flows {@code widths} into lines within {@code area}, each {@code height} tall, wrapping to a
     * new line when an item would overflow the right edge. Each width is clamped to the area's width.
     *
     * @return one {@link Rect} per entry in {@code widths}, in flow order
     */
    public static List<Rect> wrap(Rect area, int gap, int height, int... widths) {
        List<Rect> out = new ArrayList<>(widths.length);
        int x = area.x();
        int y = area.y();
        for (int w : widths) {
            // The outer Math.max keeps min no greater than max when the area width is 0 or
            // negative.
            int width = Math.clamp(w, 1, Math.max(1, area.width()));
            // Lines keep stacking past area.bottom(). The area's height is never checked.
            if (x > area.x() && x + width > area.right()) { // wrap before overflowing (never wrap an empty line)
                x = area.x();
                y += height + gap;
            }
            out.add(new Rect(x, y, width, height));
            x += width + gap;
        }
        return out;
    }

    /** {@code rects.get(index)} or {@code fallback} when {@code index} is out of range. */
    public static Rect item(List<Rect> rects, int index, Rect fallback) {
        return index >= 0 && index < rects.size() ? rects.get(index) : fallback;
    }
}
