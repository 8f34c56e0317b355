package io.ixlaro.damagestats.client.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Eased vertical scrolling for a content viewport: the wheel sets a target and the rendered
 * offset follows it over a few frames. A thumb indicator fades in while the list scrolls and
 * a moment after it stops, instead of staying on screen permanently.
 */
public final class UiScroll {
    private static final float FOLLOW_SECONDS = 0.07F;
    private static final float INDICATOR_HOLD_SECONDS = 0.7F;
    private static final float INDICATOR_FADE_SECONDS = 0.35F;

    private float position;
    private int target;
    private int contentHeight;
    private int viewportHeight;
    private float indicatorAmount;
    /**
     * Starting at the hold time keeps the indicator hidden until the first real scroll.
     */
    private float idleSeconds = INDICATOR_HOLD_SECONDS;

    public void measure(int contentHeight, int viewportHeight) {
        this.contentHeight = Math.max(0, contentHeight);
        this.viewportHeight = Math.max(0, viewportHeight);
        // Re-clamps both values so a shrinking list or growing viewport pulls the offset back into
        // range.
        this.target = Mth.clamp(target, 0, maxOffset());
        this.position = Mth.clamp(position, 0.0F, maxOffset());
    }

    /** Current rendered offset in pixels. */
    public int offset() {
        return Math.round(position);
    }

    /** Settled offset the list scrolls toward; stable during the smooth-scroll animation. */
    public int target() {
        return target;
    }

    public boolean scrollable() {
        return maxOffset() > 0;
    }

    public void reset() {
        position = 0.0F;
        target = 0;
        idleSeconds = INDICATOR_HOLD_SECONDS;
    }

    public void scrollTo(int offset) {
        target = Mth.clamp(offset, 0, maxOffset());
        idleSeconds = 0.0F;
    }

    public void scrollBy(double wheelDelta, int step) {
        // Positive wheel delta (upwards) lowers the offset. Building on target rather than
        // position lets fast wheel turns accumulate.
        scrollTo(target - (int) Math.round(wheelDelta * step));
    }

    public void reveal(int index, int itemHeight) {
        // Assumes uniform item heights starting at offset 0. An item taller than the viewport is
        // aligned by its top when above, otherwise by its bottom.
        int top = index * itemHeight;
        int bottom = top + itemHeight;
        if (top < target) {
            scrollTo(top);
        } else if (bottom > target + viewportHeight) {
            scrollTo(bottom - viewportHeight);
        }
    }

    public void tick() {
        float delta = UiTheme.delta();
        float previous = position;
        // Frame-rate independent exponential follow. At 60 fps (delta 0.0167 s) factor is about
        // 0.21; at delta 0.07 s it is about 0.63.
        float factor = 1.0F - (float) Math.exp(-delta / FOLLOW_SECONDS);
        position += (target - position) * factor;
        // Snaps when within a quarter pixel so the animation actually ends and the idle timer can
        // start.
        if (Math.abs(position - target) < 0.25F) {
            position = target;
        }
        boolean moving = Math.abs(position - previous) > 0.01F;
        // The indicator stays for 0.7 s after motion stops, then fades over 0.35 s.
        idleSeconds = moving ? 0.0F : idleSeconds + delta;
        float want = scrollable() && idleSeconds < INDICATOR_HOLD_SECONDS ? 1.0F : 0.0F;
        indicatorAmount = UiTheme.approach(indicatorAmount, want, INDICATOR_FADE_SECONDS, delta);
    }

    /** Whether the thumb indicator is currently visible (animated fade). */
    public boolean indicatorVisible() {
        return indicatorAmount > 0.02F;
    }

    public void renderIndicator(GuiGraphics graphics, UiLayout.Rect track) {
        if (!indicatorVisible() || track.isEmpty() || !scrollable()) {
            return;
        }
        // Division is safe because scrollable() above guarantees contentHeight > viewportHeight.
        float ratio = (float) viewportHeight / contentHeight;
        float thumbHeight = Mth.clamp(track.height() * ratio, 12.0F, track.height());
        float travel = track.height() - thumbHeight;
        float progress = maxOffset() <= 0 ? 0.0F : Mth.clamp(position / maxOffset(), 0.0F, 1.0F);
        UiDraw.roundedRect(graphics, track.right() - 3.0F, track.y() + travel * progress,
                3.0F, thumbHeight, 1.5F,
                UiTheme.alpha(UiTheme.ACCENT, 0.65F * indicatorAmount));
    }

    private int maxOffset() {
        return Math.max(0, contentHeight - viewportHeight);
    }
}
