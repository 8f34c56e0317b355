/*
 * Texture-free button widget that paints a rounded fill, a border, an optional focus ring, icons
 * and a one-line label from shapes. Instances come only from Builder, which defaults to a 1x1 box,
 * the secondary variant and centered content. Each frame renderWidget eases a hover value and asks
 * UiButtonColors for colors keyed by the variant's ordinal. It then dims those colors when the
 * button is inactive and lays out the leading icon, label and trailing icon from left to right.
 * mouseClicked and mouseReleased track a pressed flag that shifts the content down 1px, and
 * onClick hands the button to its OnPress callback.
 */
package io.ixlaro.damagestats.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** 无贴图按钮。 */
public class UiButton extends AbstractWidget {
    private final Variant variant;
    private final Align align;
    @Nullable
    private final UiIcon icon;
    /**
     * 文字右侧的图标
     */
    @Nullable
    private final UiIcon trailingIcon;
    /**
     * Invoked from onClick with this button as its argument.
     */
    private final OnPress onPress;

    /**
     * Eased hover value between 0 and 1, kept across frames.
     */
    private float hoverAmount;
    /**
     * Set when the base widget accepts a click and cleared on release; drives the pressed colors
     * and the 1px content offset.
     */
    private boolean pressed;

    /** 语义变体。选变体、不选颜色。 */
    public enum Variant {
        /**
         * 主行动：整块填 accent
         */
        PRIMARY,
        /**
         * 次要：表面底、细边
         */
        SECONDARY,
        /**
         * 幽灵：无边，静止时无底
         */
        GHOST,
        /**
         * 危险：红
         */
        DANGER,
        /**
         * 描边：静止时透明底，带边框
         */
        OUTLINE,
        /**
         * 胶囊：表面与 accent 混合的底，accent 边
         */
        CHIP
    }

    /** 文字在可用空间内的对齐。 */
    public enum Align {
        CENTER, LEFT
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(UiButton button);
    }

    /**
     * A null message becomes an empty component, which renderWidget treats as having no label.
     */
    private UiButton(Builder builder) {
        super(
                builder.bounds.x(),
                builder.bounds.y(),
                builder.bounds.width(),
                builder.bounds.height(),
                builder.message == null ? Component.empty() : builder.message
        );
        this.variant = builder.variant;
        this.align = builder.align;
        this.icon = builder.icon;
        this.trailingIcon = builder.trailingIcon;
        this.onPress = builder.onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** 按钮构造器。 */
    public static final class Builder {
        @Nullable
        private final Component message;
        private final OnPress onPress;
        /**
         * Defaults that apply when the matching setter is not called.
         */
        private UiLayout.Rect bounds = new UiLayout.Rect(0, 0, 1, 1);
        private Variant variant = Variant.SECONDARY;
        private Align align = Align.CENTER;
        @Nullable
        private UiIcon icon;
        @Nullable
        private UiIcon trailingIcon;

        private Builder(@Nullable Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(UiLayout.Rect rect) {
            this.bounds = rect;
            return this;
        }

        public Builder variant(Variant variant) {
            this.variant = variant;
            return this;
        }

        public Builder align(Align align) {
            this.align = align;
            return this;
        }

        /**
         * 文字左侧图标，null 为无
         */
        public Builder icon(@Nullable UiIcon icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 文字右侧图标，null 为无。复用 icon 的布局与配色。
         */
        public Builder trailingIcon(@Nullable UiIcon icon) {
            this.trailingIcon = icon;
            return this;
        }

        public UiButton build() {
            return new UiButton(this);
        }
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Font font = UiTheme.font();
        boolean interactive = this.active;
        float target = (interactive && this.isHovered) ? 1f : 0f;
        this.hoverAmount = UiTheme.approach(
                this.hoverAmount,
                target,
                0.1f,
                UiTheme.delta()
        );
        // Colors switch only once the eased value passes 0.5, so the hover style is either on or
        // off and appears after a short lag.
        float hover = this.hoverAmount > 0.5f ? 1f : 0f;
        float press = this.pressed && interactive ? 1f : 0f;

        float radius = UiTheme.RADIUS_SM;
        int fill = fillColor(hover, press);
        int border = borderColor(hover);
        int text = textColor(hover);
        int iconColor = UiButtonColors.icon(palette(), variant.ordinal());
        // Inactive buttons halve the alpha of a visible fill and border; a zero color stays zero,
        // so transparent variants remain unpainted.
        if (!interactive) {
            fill = fill == 0 ? 0 : UiTheme.alpha(fill, 0.5f);
            border = border == 0 ? 0 : UiTheme.alpha(border, 0.5f);
            text = UiTheme.TEXT_DISABLED;
            iconColor = UiTheme.TEXT_DISABLED;
        }

        // Tests only the alpha byte, so fully transparent fills and borders are skipped rather
        // than drawn.
        if (fill >>> 24 != 0) {
            UiDraw.roundedRect(graphics, this.getX(), this.getY(), this.width, this.height, radius, fill);
        }
        if (border >>> 24 != 0) {
            UiDraw.roundedBorder(
                    graphics,
                    this.getX(),
                    this.getY(),
                    this.width,
                    this.height,
                    radius,
                    1f,
                    border
            );
        }
        // Focus ring sits 2px outside the button with a radius 2px larger, in opaque accent, and
        // is drawn only for active buttons.
        if (this.isFocused() && interactive) {
            UiDraw.roundedBorder(
                    graphics,
                    this.getX() - 2f,
                    this.getY() - 2f,
                    this.width + 4f,
                    this.height + 4f,
                    radius + 2f,
                    1f,
                    UiButtonColors.solid(UiTheme.ACCENT)
            );
        }

        int offsetY = this.pressed && interactive ? 1 : 0;
        // A 20px button gives 16, clamped to 14; heights below 12 get the 8px minimum.
        int iconSize = iconSize(this.height);
        int padding = 6;
        boolean hasLabel = !this.getMessage().getString().isEmpty();
        int iconSpace = 0;
        if (icon != null) {
            // The 3px gap between an icon and the label is added only when a label exists.
            iconSpace += iconSize + (hasLabel ? 3 : 0);
        }
        if (trailingIcon != null) {
            iconSpace += iconSize + (hasLabel ? 3 : 0);
        }
        // Label budget after 6px of padding on each side and the icon room. A 100px button with
        // both icons and a label has 100 - 12 - 34 = 54.
        int labelBudget = Math.max(1, this.width - padding * 2 - iconSpace);
        Component label = hasLabel ? fit(font, this.getMessage(), labelBudget) : Component.empty();
        int labelWidth = hasLabel ? font.width(label) : 0;
        int contentWidth = labelWidth + iconSpace;

        // LEFT starts at the padding. CENTER centers the measured content, and clamps it to the
        // left edge when the content is wider than the button.
        int contentLeft = align == Align.LEFT
                ? this.getX() + padding
                : this.getX() + Math.max(0, (this.width - contentWidth) / 2);
        // Icons are centered on the button's vertical middle and move down 1px while pressed.
        int contentY = this.getY() + this.height / 2 + offsetY;
        int iconCursor = contentLeft;
        if (icon != null) {
            icon.draw(
                    graphics,
                    iconCursor + iconSize / 2f,
                    contentY,
                    iconSize,
                    1f,
                    iconColor
            );
            iconCursor += iconSize + (hasLabel ? 3 : 0);
        }
        if (hasLabel) {
            // Label top is centered from the font line height, with a 1px nudge plus the pressed
            // offset.
            int labelY = this.getY() + (this.height - font.lineHeight) / 2 + 1 + offsetY;
            graphics.drawString(font, label, iconCursor, labelY, text, false);
            iconCursor += labelWidth;
        }
        // Trailing icon follows the label's measured width after the same 3px gap.
        if (trailingIcon != null) {
            trailingIcon.draw(
                    graphics,
                    iconCursor + (hasLabel ? 3 : 0) + iconSize / 2f,
                    contentY,
                    iconSize,
                    1f,
                    iconColor
            );
        }
        // 立即提交本按钮已排队的绘制。
        graphics.flush();
    }

    private static int iconSize(int height) {
        return Mth.clamp(height - 4, 8, 14);
    }

    /**
     * Built fresh from UiTheme on every call, so theme colors are read at render time.
     */
    private static UiButtonColors.Palette palette() {
        return new UiButtonColors.Palette(
                UiTheme.ACCENT, UiTheme.ACCENT_BRIGHT, UiTheme.ON_ACCENT,
                UiTheme.ICON_ACCENT, UiTheme.SURFACE, UiTheme.SURFACE_RAISED,
                UiTheme.SURFACE_HOVER, UiTheme.BACKDROP, UiTheme.DANGER,
                UiTheme.DANGER_BRIGHT, UiTheme.DANGER_SOFT, UiTheme.BORDER_STRONG,
                UiTheme.TEXT_STRONG, UiTheme.TEXT_SECONDARY, UiTheme.TEXT_MUTED,
                UiTheme.TEXT_DISABLED
        );
    }

    /**
     * The variant reaches UiButtonColors only as its ordinal, so Variant's declaration order must
     * stay in step with the switch cases there: PRIMARY 0 through OUTLINE 4, with CHIP handled by
     * the default branch.
     */
    private int fillColor(float hover, float press) {
        return UiButtonColors.fill(palette(), variant.ordinal(), hover > 0f, press > 0f);
    }

    private int borderColor(float hover) {
        return UiButtonColors.border(palette(), variant.ordinal(), hover > 0f);
    }

    private int textColor(float hover) {
        return UiButtonColors.text(palette(), variant.ordinal(), hover > 0f);
    }

    private static Component fit(Font font, Component text, int available) {
        if (available <= 0) {
            return Component.empty();
        }
        if (font.width(text) <= available) {
            return text;
        }
        // Clipping works on the plain string, so a shortened label loses the original component's
        // styling; the ellipsis width is reserved first.
        String plain = text.getString();
        int ellipsis = font.width("\u2026");
        String clipped = font.plainSubstrByWidth(plain, Math.max(1, available - ellipsis));
        return Component.literal(clipped + "\u2026");
    }

    /** 文字放不下返回原文，放得下返回 null。 */
    @Nullable
    public Component truncatedLabel() {
        // Repeats renderWidget's budget math so that it agrees with what is drawn; an empty label
        // has width 0 and is never reported.
        Font font = UiTheme.font();
        int iconSize = iconSize(this.height);
        int trailingSpace = trailingIcon == null ? 0 : iconSize + 3;
        int iconSpace = (icon == null ? 0 : iconSize + 3) + trailingSpace;
        int padding = 6;
        int available = Math.max(1, this.width - padding * 2 - iconSpace);
        return font.width(this.getMessage()) > available ? this.getMessage() : null;
    }

    /** 文字放不下时返回 true。 */
    public boolean isLabelTruncated() {
        return truncatedLabel() != null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // pressed is set only when the base widget reports the click as handled.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (handled) {
            this.pressed = true;
        }
        return handled;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Cleared before delegating, on every release this method receives.
        this.pressed = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClick(double mouseX, double mouseY, int button) {
        this.onPress.onPress(this);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        defaultButtonNarrationText(narration);
    }
}
