/*
 * Pure functions that map a button variant index and hover/press state to ARGB fill, border, icon
 * and text colors taken from a Palette. Indices 0 to 4 follow UiButton.Variant's order, and any
 * other index gets the chip styling. A returned color with alpha 0 tells UiButton to skip that
 * layer.
 */
package io.ixlaro.damagestats.client.ui;

/** 按钮背景/文字/边框颜色计算。控件类只传状态。 */
public final class UiButtonColors {
    private UiButtonColors() {
    }

    /** 按钮用到的一整套颜色。 */
    public record Palette(int accent, int accentBright, int onAccent, int icon, int surface, int surfaceRaised,
                          int surfaceHover, int backdrop, int danger, int dangerBright, int dangerSoft,
                          int borderStrong, int textStrong, int textSecondary, int textMuted, int textDisabled) {
    }

    /** 强制 alpha = 0xFF。 */
    public static int solid(int color) {
        // Keeps the RGB bits and replaces the alpha with 0xFF.
        return 0xFF000000 | (color & 0xFFFFFF);
    }

    /**
     * Linear per-channel blend that includes alpha, with the ratio clamped to 0..1 and each
     * channel rounded. A channel of 32 mixed toward 0 at 0.18 becomes round(26.24) = 26.
     */
    static int mix(int from, int to, float ratio) {
        float t = Math.max(0f, Math.min(1f, ratio));
        int a = Math.round((from >>> 24 & 0xFF) + ((to >>> 24 & 0xFF) - (from >>> 24 & 0xFF)) * t);
        int r = Math.round((from >>> 16 & 0xFF) + ((to >>> 16 & 0xFF) - (from >>> 16 & 0xFF)) * t);
        int g = Math.round((from >>> 8 & 0xFF) + ((to >>> 8 & 0xFF) - (from >>> 8 & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * @return 填充色；完全透明 = 不填。
     */
    public static int fill(Palette palette, int variant, boolean hovered, boolean pressed) {
        return switch (variant) {
            // Primary darkens the accent 18% toward opaque black when pressed.
            case 0 -> pressed
                    ? solid(mix(palette.accent, 0xFF000000, 0.18f))
                    : hovered ? palette.accentBright : palette.accent;
            case 1 -> pressed ? palette.backdrop
                    : hovered ? palette.surfaceHover : palette.surfaceRaised;
            // Ghost is transparent at rest and gains a fill only on hover or press; outline at
            // index 4 does the same.
            case 2 -> pressed ? palette.backdrop
                    : hovered ? palette.surfaceRaised : 0x00000000;
            // Danger tints the surface toward the danger color: 14% at rest, 22% when hovered, and
            // only 8% when pressed.
            case 3 -> pressed
                    ? solid(mix(palette.surface, palette.danger, 0.08f))
                    : hovered
                    ? solid(mix(palette.surface, palette.danger, 0.22f))
                    : solid(mix(palette.surface, palette.danger, 0.14f));
            case 4 -> pressed ? palette.backdrop
                    : hovered ? palette.surfaceRaised : 0x00000000;
            // Chip uses the same scheme with the accent, at 12% at rest, 20% when hovered and 7%
            // when pressed.
            default -> pressed
                    ? solid(mix(palette.surface, palette.accent, 0.07f))
                    : hovered
                    ? solid(mix(palette.surface, palette.accent, 0.20f))
                    : solid(mix(palette.surface, palette.accent, 0.12f));
        };
    }

    public static int border(Palette palette, int variant, boolean hovered) {
        return switch (variant) {
            // Primary and ghost return a transparent border, so none is drawn.
            case 0 -> 0x00000000;
            case 1 -> hovered ? palette.accent : palette.borderStrong;
            case 2 -> 0x00000000;
            case 3 -> hovered ? palette.dangerBright : palette.danger;
            case 4 -> hovered ? palette.accent : palette.borderStrong;
            // Chip keeps the accent border whether or not it is hovered.
            default -> palette.accent;
        };
    }

    /** 图标色，不随 hover 变化。 */
    public static int icon(Palette palette, int variant) {
        return switch (variant) {
            case 0 -> palette.onAccent;
            case 3 -> palette.dangerBright;
            default -> palette.icon;
        };
    }

    /** 文字色。 */
    public static int text(Palette palette, int variant, boolean hovered) {
        // Primary text stays on-accent in every state; the other variants brighten or change color
        // on hover.
        return switch (variant) {
            case 0 -> palette.onAccent;
            case 1 -> hovered ? palette.textStrong : palette.textSecondary;
            case 2 -> hovered ? palette.textStrong : palette.textMuted;
            case 3 -> hovered ? palette.dangerBright : palette.danger;
            case 4 -> hovered ? palette.accent : palette.textSecondary;
            default -> palette.accentBright;
        };
    }
}
