/*
 * Borderless EditBox placed inside a larger rounded frame: the constructor shrinks the box by
 * PADDING_X on each side and centres an 8-pixel text row vertically, and visual() rebuilds the
 * outer frame from the box position. Rendering paints that frame, hit-testing uses it so clicks on
 * the padding count, and the border colour eases towards the accent as focus rises.
 */
package io.ixlaro.damagestats.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class UiTextField
	extends EditBox
{
	private static final int PADDING_X = 6;
	private static final int TEXT_HEIGHT = 8;
	private final int outerHeight;
	private float focusAmount;

	public UiTextField(Font font, UiLayout.Rect bounds, Component hint)
	{
		// Example: bounds of 100x20 at (0,0) give a box at (6,6) sized 88x8.
		super(font, bounds.x() + PADDING_X, bounds.y() + (bounds.height() - TEXT_HEIGHT) / 2, Math.max(1, bounds.width() - PADDING_X * 2), TEXT_HEIGHT, hint);
		this.outerHeight = bounds.height();
		this.setBordered(false);
		this.setTextShadow(false);
		this.setHint(hint);
		this.setTextColor(UiTheme.TEXT);
		this.setTextColorUneditable(UiTheme.TEXT_MUTED);
	}

	private UiLayout.Rect visual()
	{
		// Recomputed from outerHeight and the current box position, so the frame follows the box
		// if it moves; for height 20 the inset is 6.
		int insetY = (this.outerHeight - TEXT_HEIGHT) / 2;
		return new UiLayout.Rect(this.getX() - PADDING_X, this.getY() - insetY, this.getWidth() + PADDING_X * 2, this.outerHeight);
	}

	@Override
	public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
	{
		this.focusAmount = UiTheme.approach(this.focusAmount, this.isFocused() ? 1.0F : 0.0F, 0.1F, UiTheme.delta());
		float focus = UiTheme.easeOut(this.focusAmount);

		UiLayout.Rect visual = this.visual();
		float radius = UiTheme.RADIUS_MD;
		UiDraw.roundedRect(graphics, visual.x(), visual.y(), visual.width(), visual.height(), radius, UiTheme.SURFACE);
		UiDraw.roundedBorder(graphics, visual.x() + 0.5F, visual.y() + 0.5F, visual.width() - 1.0F, visual.height() - 1.0F, Math.max(1.0F, radius - 0.5F), 1.0F, UiTheme.mix(UiTheme.BORDER, UiTheme.ACCENT, focus));

		// Filter icon shows only while the field is empty and unfocused.
		if (this.getValue().isEmpty() && !this.isFocused())
		{
			UiDraw.funnel(graphics, visual.x() + PADDING_X + 3.5F, visual.centerY(), 8.0F, 1.0F, UiTheme.TEXT_DISABLED);
		}

		super.renderWidget(graphics, mouseX, mouseY, partialTick);
		graphics.flush();
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY)
	{
		return this.visual().contains(mouseX, mouseY);
	}

	public boolean clicked(double mouseX, double mouseY)
	{
		return this.active && this.visible && this.visual().contains(mouseX, mouseY);
	}
}
