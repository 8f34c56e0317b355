/*
 * Horizontal selector widget that divides its width equally among a fixed list of options. Each
 * frame renderWidget eases the thumb toward the selected index and a hover amount toward the hover
 * state. It then draws a pill track with a framed thumb, or an underline with a short indicator,
 * and centres each option's icon and truncated label in its segment. mouseClicked maps the x
 * position to a segment through indexAt; on a new enabled choice it plays the click sound, stores
 * the choice and calls the callback, whereas setSelected changes the selection silently. fitWidth
 * and focusedFullText use the same label and icon spacing as the drawing code.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Tabbed selection rendered as a pill track or flat underline track with an eased sliding
 * indicator. Clicks change the selection; hover highlights a segment without moving anything.
 */
public class UiSegmented extends AbstractWidget implements UiTruncatable {
    /** Minimum horizontal padding inside each segment, split left/right around icon and label. */
    private static final int LABEL_PADDING = 8;

    /**
     * Disabled options draw in the disabled colour and ignore clicks; the icon is optional.
     */
    public record Option(Component label, @Nullable UiIcon icon, boolean enabled) {
        public Option(Component label) {
            this(label, null, true);
        }

        /**
         * An explicit accessor that only adds the nullability annotation to the record component.
         */
        public @Nullable UiIcon icon() {
            return icon;
        }
    }

    /**
     * Copied in the constructor, so later changes to the caller's list do not affect the widget.
     */
    private final List<Option> options;
    private final IntConsumer onSelect;
    private final boolean pill;

    /**
     * Kept within 0..size-1, or 0 when the list is empty, by the constructor and setSelected;
     * mouseClicked stores only indices it has checked.
     */
    private int selected;
    private int hoveredIndex = -1;
    /**
     * Fractional segment index of the thumb, eased toward selected so the indicator slides;
     * initialized makes the first frame start at the selection instead of sliding from 0.
     */
    private float thumbPosition;
    private float hoverAmount;
    private boolean initialized;

    public UiSegmented(UiLayout.Rect bounds, List<Option> options, int selected, IntConsumer onSelect) {
        this(bounds, options, selected, false, onSelect);
    }

    public UiSegmented(UiLayout.Rect bounds, List<Option> options, int selected, boolean pill,
                       IntConsumer onSelect) {
        super(bounds.x(), bounds.y(), bounds.width(), bounds.height(), Component.empty());
        this.options = List.copyOf(options);
        // The upper bound max(0, size - 1) keeps an empty list at 0 rather than giving Math.clamp
        // a bound below its minimum.
        this.selected = Math.clamp(selected, 0, Math.max(0, options.size() - 1));
        this.pill = pill;
        this.onSelect = onSelect;
    }

    /**
     * Does not call onSelect; the thumb slides to the new index over the next frames.
     */
    public void setSelected(int index) {
        this.selected = Math.clamp(index, 0, Math.max(0, options.size() - 1));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (options.isEmpty()) {
            return;
        }
        Font font = UiTheme.font();
        float delta = UiTheme.delta();
        float radius = UiTheme.RADIUS_MD;
        // Recomputed every frame; focusedFullText reads it as well.
        hoveredIndex = isHovered ? indexAt(mouseX) : -1;
        hoverAmount = UiTheme.approach(hoverAmount, isHovered ? 1.0F : 0.0F, 0.1F, delta);
        if (!initialized) {
            thumbPosition = selected;
            initialized = true;
        }
        thumbPosition = UiTheme.approach(thumbPosition, selected, 0.16F, delta);
        // Snaps once within 0.002 of the target, so the thumb settles exactly on a segment
        // boundary.
        if (Math.abs(thumbPosition - selected) < 0.002F) {
            thumbPosition = selected;
        }

        boolean interactive = active;
        // The thumb follows the fractional position; with a width of 120 px and three options, a
        // position of 1.5 puts it at x + 60.
        float segmentWidth = (float) width / options.size();
        float thumbX = getX() + segmentWidth * thumbPosition;
        if (pill) {
            // An inactive widget draws its track in the backdrop colour. The thumb sits 1 px
            // inside the track, and its fill brightens while the pointer is anywhere over the
            // widget.
            UiDraw.roundedRect(graphics, getX(), getY(), width, height, radius,
                    interactive ? UiTheme.SURFACE : UiTheme.BACKDROP);
            UiDraw.roundedBorder(graphics, getX() + 0.5F, getY() + 0.5F,
                    width - 1.0F, height - 1.0F, Math.max(1.0F, radius - 0.5F), 1.0F, UiTheme.BORDER);
            UiDraw.roundedRect(graphics, thumbX + 1.0F, getY() + 1.0F,
                    segmentWidth - 2.0F, height - 2.0F, Math.max(1.0F, radius - 1.0F),
                    UiTheme.mix(UiTheme.SURFACE_RAISED, UiTheme.SURFACE_HOVER, hoverAmount));
            UiDraw.roundedBorder(graphics, thumbX + 1.0F, getY() + 1.0F,
                    segmentWidth - 2.0F, height - 2.0F, Math.max(1.0F, radius - 1.0F), 1.0F, UiTheme.ACCENT);
        } else {
            UiDraw.rect(graphics, getX(), getY() + height - 1.0F, width, 1.0F, UiTheme.BORDER);
            // The underline indicator is 42% of a segment, at least 8 px, and centred in it; a 100
            // px segment gives 42 px starting 29 px in.
            float indicatorWidth = Math.max(8.0F, segmentWidth * 0.42F);
            UiDraw.roundedRect(graphics, thumbX + (segmentWidth - indicatorWidth) / 2.0F,
                    getY() + height - 2.5F, indicatorWidth, 2.5F, 1.25F,
                    interactive ? UiTheme.ACCENT : UiTheme.ACCENT_SOFT);
        }

        for (int index = 0; index < options.size(); index++) {
            Option option = options.get(index);
            UiLayout.Rect segment = segmentRect(index);
            // Shadows the widget's active field; here it means this option can be picked.
            boolean active = option.enabled() && interactive;
            // Colour precedence: disabled, then selected, then hovered, then muted.
            int color = !active ? UiTheme.TEXT_DISABLED
                    : index == selected ? UiTheme.TEXT_STRONG
                    : index == hoveredIndex ? UiTheme.mix(UiTheme.TEXT_MUTED, UiTheme.TEXT, 0.7F)
                    : UiTheme.TEXT_MUTED;
            float iconSize = iconSize(height);
            int iconSpace = iconSpace(option, height);
            // The selected label is bold only in the underline style, and it is truncated with
            // bold metrics to match.
            Component label = isBold(index)
                    ? UiText.truncateBold(option.label(), labelSpace(index))
                    : UiText.truncate(option.label(), labelSpace(index));
            int contentWidth = font.width(label) + iconSpace;
            // The icon and label are centred together as one block, and the icon's centre sits
            // half an icon width from the block's left edge.
            int left = segment.centerX() - contentWidth / 2;
            if (option.icon() != null) {
                // The stroke width scales as iconSize / 7, at least 1.
                option.icon().draw(graphics, left + iconSize / 2.0F, segment.centerY(),
                        iconSize, Math.max(1.0F, iconSize / 7.0F), color);
                left += iconSpace;
            }
            int labelY = segment.centerY() - font.lineHeight / 2 + 1;
            if (isBold(index)) {
                UiText.bold(graphics, label, left, labelY, color);
            } else {
                UiText.plain(graphics, label, left, labelY, color);
            }
        }
        graphics.flush();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks on a visible, active widget are handled; everything else returns false
        // so other listeners can take the click.
        if (!active || !visible || button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        int index = indexAt((int) mouseX);
        // A click on a gap or on a disabled option is consumed without changing anything.
        if (index < 0 || index >= options.size() || !options.get(index).enabled()) {
            return true;
        }
        // Clicking the current option again neither plays the sound nor calls onSelect.
        if (index != selected) {
            playDownSound(Minecraft.getInstance().getSoundManager());
            selected = index;
            onSelect.accept(index);
        }
        return true;
    }

    /** Width that fits every label plus its icon with symmetric breathing room. */
    public static int fitWidth(List<Option> options, int height, boolean pill) {
        // Each segment gets the widest label plus icon and 8 px of padding. In underline mode
        // labels are measured bold because the selected one is drawn bold there. Three options
        // whose widest is 40 px give 3 * 48 = 144.
        int widest = 0;
        for (Option option : options) {
            int labelWidth = pill ? UiText.width(option.label()) : UiText.boldWidth(option.label());
            widest = Math.max(widest, labelWidth + iconSpace(option, height));
        }
        return options.size() * (widest + LABEL_PADDING);
    }

    @Override
    public @Nullable Component focusedFullText() {
        // Hover takes precedence over keyboard focus; the full label is returned only when it is
        // wider than its label space, that is, when it was drawn truncated.
        int index = isHovered ? hoveredIndex
                : UiTruncatable.keyboardFocused(this) ? selected : -1;
        if (index < 0 || index >= options.size()) {
            return null;
        }
        Component label = options.get(index).label();
        int labelWidth = isBold(index) ? UiText.boldWidth(label) : UiText.width(label);
        return labelWidth > labelSpace(index) ? label : null;
    }

    private boolean isBold(int index) {
        return index == selected && !pill;
    }

    private int labelSpace(int index) {
        // The segment width minus 8 px of padding and the icon space, at least 1.
        return Math.max(1, segmentRect(index).width() - LABEL_PADDING - iconSpace(options.get(index), height));
    }

    private static int iconSpace(Option option, int height) {
        // The icon plus a 3 px gap; the icon is height - 8, kept between 6 and 12, so a 20 px tall
        // widget has a 12 px icon and 15 px of space.
        return option.icon() == null ? 0 : (int) iconSize(height) + 3;
    }

    private static float iconSize(int height) {
        return Math.clamp(height - 8, 6, 12);
    }

    private UiLayout.Rect segmentRect(int index) {
        // Edges are rounded from the fractional split, so neighbouring segments share an edge and
        // the widths add up to the widget width; 100 px over three gives 33, 34 and 33.
        float segmentWidth = (float) width / options.size();
        int left = Math.round(getX() + segmentWidth * index);
        int right = Math.round(getX() + segmentWidth * (index + 1));
        return new UiLayout.Rect(left, getY(), Math.max(0, right - left), height);
    }

    private int indexAt(double mouseX) {
        if (options.isEmpty()) {
            return -1;
        }
        // The cast truncates toward zero, so this relies on mouseX lying within the widget, which
        // callers check through hover or isMouseOver.
        int index = (int) ((mouseX - getX()) / ((double) width / options.size()));
        return index >= 0 && index < options.size() ? index : -1;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Uses the default button narration built from the widget message, which the constructor
        // sets to empty.
        defaultButtonNarrationText(output);
    }
}
