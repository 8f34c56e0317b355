/*
 * Confirmation modal with a warning glyph, a one-line bold title, a wrapped description and a
 * cancel/confirm button pair. layout sizes the panel and also wraps the description, so init must
 * call it before renderDialogBody reads descriptionLines. Confirm calls the subclass's onConfirm
 * and then returns to the saved screen; cancel only returns.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiLayout;
import io.ixlaro.damagestats.client.ui.UiScreen;
import io.ixlaro.damagestats.client.ui.UiText;
import io.ixlaro.damagestats.client.ui.UiTheme;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/** 破坏性操作的确认弹窗。只有显式确认后才执行操作，取消只返回上一屏。 */
abstract class ConfirmDialogScreen extends UiScreen {
    private static final int PANEL_MAX_WIDTH = 248;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ICON_BLOCK = 26;
    private static final int LINE_HEIGHT = 10;

    private final Screen returnScreen;
    private final Component description;
    private final Component confirmLabel;
    private List<FormattedCharSequence> descriptionLines = List.of();
    private UiLayout.Rect panel = new UiLayout.Rect(0, 0, 0, 0);

    protected ConfirmDialogScreen(Screen returnScreen, Component title, Component description, Component confirmLabel) {
        super(title);
        this.returnScreen = returnScreen;
        this.description = description;
        this.confirmLabel = confirmLabel;
    }

    protected abstract void onConfirm();

    @Override
    protected void init() {
        if (minecraft == null) {
            return;
        }
        // Also fills descriptionLines, which the body renderer depends on.
        panel = layout();
        // The button row is carved from the panel's bottom edge; layout reserves the matching
        // BUTTON_HEIGHT + 12 at the end of its height, and row splits it into a cancel slot and a
        // confirm slot with a 6px gap.
        UiLayout.Rect buttons = panel.dropBottom(12, 0).takeBottom(BUTTON_HEIGHT);
        List<UiLayout.Rect> row = UiLayout.row(buttons, 6, -1, -1);
        addRenderableWidget(UiButton.builder(CommonComponents.GUI_CANCEL, button -> minecraft.setScreen(returnScreen))
                .bounds(row.get(0))
                .variant(UiButton.Variant.GHOST)
                .build());
        // onConfirm runs before navigation, so any screen it opens is replaced by returnScreen
        // right after.
        addRenderableWidget(UiButton.builder(confirmLabel, button -> {
                    onConfirm();
                    minecraft.setScreen(returnScreen);
                })
                .bounds(row.get(1))
                .variant(UiButton.Variant.DANGER)
                .build());
    }

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderModalScrim(graphics);
        renderCard(graphics, panel, true);
        renderDialogBody(graphics);
    }

    private void renderDialogBody(GuiGraphics graphics) {
        int centerX = panel.centerX();
        int iconY = panel.y() + 16;
        int red = UiTheme.DANGER;
        // Warning glyph centered in the 26px icon block, drawn in translucent and solid shades of
        // the danger color.
        UiDraw.alert(graphics, centerX, iconY + ICON_BLOCK / 2f,
                UiTheme.alpha(red, 0.16f), UiTheme.alpha(red, 0.5f), red);
        int titleY = iconY + ICON_BLOCK + 10;
        UiText.boldCentered(graphics, UiText.truncateBold(title, Math.max(1, panel.width() - 24)),
                centerX, titleY, UiTheme.TEXT_STRONG);
        int textY = titleY + font.lineHeight + 5;
        // Uses the same 10px step as layout, so the text fills exactly the height reserved for it.
        for (int i = 0; i < descriptionLines.size(); i++) {
            UiText.centered(graphics, descriptionLines.get(i), centerX,
                    textY + i * LINE_HEIGHT, UiTheme.TEXT_SECONDARY);
        }
        // 立即提交已排队的绘制。
        graphics.flush();
    }

    private UiLayout.Rect layout() {
        // Width is the screen width minus 16, capped at 248 and kept at least 1; the description
        // wraps 24px narrower than that.
        int panelWidth = Math.clamp(width - 16, 1, PANEL_MAX_WIDTH);
        descriptionLines = wrapLines(description, Math.max(1, panelWidth - 24));
        // Sum of the body rows from top to bottom. With a 9px font line and two description lines:
        // 16 + 26 + 10 + 9 + 5 + 20 + 14 + 20 + 12 = 132.
        int panelHeight = 16 + ICON_BLOCK + 10 + font.lineHeight + 5
                + descriptionLines.size() * LINE_HEIGHT + 14 + BUTTON_HEIGHT + 12;
        return modalPanel(width, height, panelWidth, panelHeight);
    }
}
