/*
 * Modal menu that shows a wrapped bold title above one full-width button per action, followed by a
 * cancel button. Subclasses supply the actions through buildActions, which init calls on every
 * initialization. init then wraps the title, sizes the panel from the title and labels, and stacks
 * the buttons from top to bottom. Each frame renderContent draws the scrim, card, title and accent
 * rule, and re-reads each action's enabled supplier so button states follow changes while the
 * screen is open.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiIcon;
import io.ixlaro.damagestats.client.ui.UiLayout;
import io.ixlaro.damagestats.client.ui.UiScreen;
import io.ixlaro.damagestats.client.ui.UiText;
import io.ixlaro.damagestats.client.ui.UiTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 通用操作列表弹窗。 */
abstract class ActionListScreen extends UiScreen {
    private static final int PANEL_MAX_WIDTH = 208;
    private static final int PANEL_MIN_WIDTH = 132;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 5;
    private static final int PADDING = 14;
    private static final int LINE_HEIGHT = 11;

    /**
     * Screen that only the cancel button returns to; action buttons just run their Runnable and do
     * not navigate on their own.
     */
    private final Screen returnScreen;
    /**
     * Kept in the same order as actions so that renderContent can pair a button with its action by
     * index.
     */
    private final List<UiButton> actionButtons = new ArrayList<>();
    private List<Action> actions = List.of();
    private List<FormattedCharSequence> titleLines = List.of();
    private UiLayout.Rect panel = new UiLayout.Rect(0, 0, 0, 0);

    protected ActionListScreen(Screen returnScreen, Component title) {
        super(title);
        this.returnScreen = returnScreen;
    }

    /**
     * Called from every init, so it may return a fresh list each time; an empty list leaves only
     * the title and the cancel button.
     */
    protected abstract List<Action> buildActions();

    @Override
    protected void init() {
        if (minecraft == null) {
            return;
        }
        actions = buildActions();
        // Cleared before refilling so the indexes stay aligned with the new actions list after a
        // re-init.
        actionButtons.clear();
        // Title wrap width is the capped panel width minus both paddings: 208 - 28 = 180 on a
        // 400px screen, and 84 - 28 = 56 on a 100px screen.
        int wrapWidth = Math.max(1, Math.clamp(width - 16, 1, PANEL_MAX_WIDTH) - PADDING * 2);
        titleLines = wrapLines(UiText.bolded(title), wrapWidth);
        // Must follow the two assignments above, because layout measures titleLines and actions.
        panel = layout();
        // First button sits below the top padding, the title lines at 11px each, and a 10px band
        // that holds the accent rule.
        int y = panel.y() + PADDING + titleLines.size() * LINE_HEIGHT + 10;
        for (Action action : actions) {
            UiButton button = UiButton.builder(action.label(), pressed -> action.execute().run())
                    .bounds(new UiLayout.Rect(panel.x() + PADDING, y, Math.max(1, panel.width() - PADDING * 2), BUTTON_HEIGHT))
                    .variant(action.danger() ? UiButton.Variant.DANGER : UiButton.Variant.SECONDARY)
                    .align(UiButton.Align.LEFT)
                    .icon(action.icon())
                    .build();
            // Sets only the initial state; renderContent refreshes it every frame.
            button.active = action.enabled().getAsBoolean();
            actionButtons.add(addRenderableWidget(button));
            y += BUTTON_HEIGHT + BUTTON_GAP;
        }
        // Placed 2px below the normal 5px gap; layout's trailing + 2 reserves room for that shift.
        addRenderableWidget(UiButton.builder(CommonComponents.GUI_CANCEL, button -> minecraft.setScreen(returnScreen))
                .bounds(new UiLayout.Rect(panel.x() + PADDING, y + 2, Math.max(1, panel.width() - PADDING * 2), BUTTON_HEIGHT))
                .variant(UiButton.Variant.GHOST)
                .build());
    }

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderModalScrim(graphics);
        renderCard(graphics, panel, true);
        int centerX = panel.centerX();
        int y = panel.y() + PADDING;
        for (FormattedCharSequence line : titleLines) {
            UiText.centered(graphics, line, centerX, y, UiTheme.TEXT_STRONG);
            y += LINE_HEIGHT;
        }
        // Short 24px accent rule, centered 4px under the last title line, inside the 10px band
        // reserved in init.
        UiDraw.rect(graphics, centerX - 12f, y + 4f, 24f, 1f, UiTheme.ACCENT);
        graphics.flush();
        // 每帧按动作的当前可用性重新同步按钮的 active 状态。
        for (int i = 0; i < actionButtons.size() && i < actions.size(); i++) {
            actionButtons.get(i).active = actions.get(i).enabled().getAsBoolean();
        }
    }

    private UiLayout.Rect layout() {
        int hardLimit = Math.max(1, width - 16);
        int preferred = Math.max(PANEL_MIN_WIDTH, measuredWidth());
        // Preferred width is clamped to 132..208, but both bounds shrink to the screen width minus
        // 16. For example, a 120px screen forces 104, while a 400px screen with a measured width
        // of 250 gets 208.
        int panelWidth = Math.clamp(preferred, Math.min(PANEL_MIN_WIDTH, hardLimit), Math.max(1, Math.min(PANEL_MAX_WIDTH, hardLimit)));
        // Height mirrors init's stacking: both paddings, the title lines, the 10px band, one 25px
        // row per action plus one for cancel, and cancel's extra 2px. One title line and two
        // actions give 28 + 11 + 10 + 75 + 2 = 126.
        int panelHeight = PADDING * 2 + titleLines.size() * LINE_HEIGHT + 10
                + (actions.size() + 1) * (BUTTON_HEIGHT + BUTTON_GAP) + 2;
        return modalPanel(width, height, panelWidth, panelHeight);
    }

    private int measuredWidth() {
        int widest = 0;
        for (FormattedCharSequence line : titleLines) {
            widest = Math.max(widest, font.width(line));
        }
        for (Action action : actions) {
            // The extra 34 leaves room for the button's icon and inner padding beside the label.
            widest = Math.max(widest, font.width(action.label()) + 34);
        }
        // Adds both panel paddings plus 12px of slack.
        return widest + PADDING * 2 + 12;
    }

    /**
     * enabled is polled at init and again on every frame; execute runs on click and leaves the
     * screen open.
     */
    protected record Action(Component label, @Nullable UiIcon icon, boolean danger, BooleanSupplier enabled, Runnable execute) {
        /**
         * Shorthand for a normal action that is always enabled.
         */
        protected Action(Component label, @Nullable UiIcon icon, Runnable execute) {
            this(label, icon, false, () -> true, execute);
        }

        /**
         * Danger-styled action whose enabled supplier always returns true.
         */
        protected static Action danger(Component label, @Nullable UiIcon icon, Runnable execute) {
            return new Action(label, icon, true, () -> true, execute);
        }

        @Nullable
        public UiIcon icon() {
            return icon;
        }
    }
}
