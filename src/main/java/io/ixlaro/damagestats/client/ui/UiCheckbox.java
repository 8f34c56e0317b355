package io.ixlaro.damagestats.client.ui;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * The app's checkbox.
 *
 * <p><b>Style.</b> A small rounded square that fills with the accent when checked, a checkmark
 * drawn as two strokes that animate in, a hover that brightens the box and outlines the row, and
 * a disabled look that just fades. The label sits to the right of the box and brightens on hover.
 *
 * <p>Toggling fires {@code onToggle} with the new checked state.
 */
public class UiCheckbox extends AbstractWidget {

    private static final int BOX_SIZE = 11;
    private static final int LABEL_GAP = 6;

    private final Consumer<Boolean> onToggle;

    private boolean checked;
    private float hoverAmount; // eased 0..1
    private float checkAmount; // eased 0..1 check reveal

    public UiCheckbox(UiLayout.Rect bounds, Component label, boolean checked, Consumer<Boolean> onToggle) {
        super(bounds.x(), bounds.y(), bounds.width(), bounds.height(), label);
        this.checked = checked;
        this.onToggle = onToggle;
        // This starts at the final state so a pre-checked box does not animate in on the first
        // frame.
        this.checkAmount = checked ? 1f : 0f;
    }

    /**
     * This does not fire onToggle. The mark animates toward the new state on the following frames.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = UiTheme.font();
        float delta = UiTheme.delta();

        hoverAmount = UiTheme.approach(hoverAmount, (isHovered && active) ? 1f : 0f, 0.10f, delta);
        checkAmount = UiTheme.approach(checkAmount, checked ? 1f : 0f, 0.10f, delta);
        float hover = UiTheme.easeOut(hoverAmount);
        float check = UiTheme.easeOut(checkAmount);

        // The box is capped at 11 and floored at 6: height 20 gives 11, and height 5 gives 6,
        // which overflows the row.
        int box = Math.min(BOX_SIZE, Math.max(6, height - 2));
        float boxY = getY() + (height - box) / 2f;

        // The box: a soft surface, brightening toward the accent as it checks.
        int fillA = UiTheme.mix(UiTheme.SURFACE, UiTheme.SURFACE_HOVER, hover * 0.7f);
        int fillB = UiTheme.mix(UiTheme.BACKDROP, UiTheme.SURFACE, hover * 0.7f);
        fillA = UiTheme.mix(fillA, UiTheme.ACCENT_BRIGHT, check);
        fillB = UiTheme.mix(fillB, UiTheme.ACCENT, check);
        if (!active) {
            fillA = UiTheme.alpha(fillA, 0.5f);
            fillB = UiTheme.alpha(fillB, 0.5f);
        }
        UiDraw.roundedRect(g, getX(), boxY, box, box, UiTheme.RADIUS_SM, fillA, fillB);

        int border = UiTheme.mix(UiTheme.BORDER_STRONG, UiTheme.ACCENT_BRIGHT, check);
        // The half-pixel inset keeps the 1px stroke inside the fill, and the radius becomes 3.5.
        UiDraw.roundedBorder(g, getX() + 0.5f, boxY + 0.5f, box - 1f, box - 1f, Math.max(1f, UiTheme.RADIUS_SM - 0.5f), 1f, border);

        // The check: two strokes drawn in, revealing by `check` so toggling feels alive.
        if (check > 0.02f) {
            int mark = UiTheme.alpha(UiTheme.ON_ACCENT, active ? check : check * 0.5f);
            float ax = getX() + box * 0.26f;
            float mx = getX() + box * 0.44f;
            float mid = boxY + box * 0.66f;
            float tx = getX() + box * 0.76f;
            float ty = boxY + box * 0.34f;
            // First stroke.
            // The shared vertex sits at mid when check is 0 and sinks half of mid - ty below it
            // when check is 1, the mark's lowest point.
            UiDraw.line(g, ax, mid, mx, mid + (mid - ty) * check * 0.5f, 1.6f, mark);
            // Second stroke, starting where the first one ends.
            UiDraw.line(g, mx, mid + (mid - ty) * check * 0.5f, tx, mid - (mid - ty) * check, 1.6f, mark);
        }

        // The label, to the right, vertically centred, brightening on hover.
        Component label = getMessage();
        // An empty label skips the text and the row's hover outline too.
        if (!label.getString().isEmpty()) {
            int labelX = getX() + box + LABEL_GAP;
            int maxW = Math.max(1, getRight() - labelX);
            // 4px is kept back for the ellipsis, and styling is lost when the label is clipped.
            Component shown = font.width(label) > maxW
                    ? Component.literal(font.plainSubstrByWidth(label.getString(), Math.max(1, maxW - 4)) + "…")
                    : label;
            int textColor = active ? UiTheme.mix(UiTheme.TEXT_SECONDARY, UiTheme.TEXT_STRONG, hover) : UiTheme.TEXT_DISABLED;
            g.drawString(font, shown, labelX, getY() + (height - font.lineHeight) / 2 + 1, textColor, false);
            // Hover outline on the whole row.
            UiDraw.roundedBorder(g, getX() + 0.5f, getY() + 0.5f, width - 1f, height - 1f, UiTheme.RADIUS_SM, 1f,
                    UiTheme.alpha(UiTheme.ACCENT, 0.22f * hover));
        }

        g.flush();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button toggles, on press, without the superclass click handling, so the
        // sound is played here. Other clicks return false so they pass to other listeners.
        if (active && visible && button == 0 && isMouseOver(mouseX, mouseY)) {
            this.playDownSound(Minecraft.getInstance().getSoundManager());
            // State flips before the callback, so the consumer and isChecked both see the new
            // value.
            this.checked = !this.checked;
            this.onToggle.accept(this.checked);
            return true;
        }
        return false;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        defaultButtonNarrationText(narration);
    }
}
