/*
 * Slider that maps a caller-given numeric range onto the 0..1 fraction stored by
 * AbstractSliderButton. The constructor clamps the start value and converts it to that fraction,
 * currentValue converts back, and the base class's updateMessage and applyValue hooks pass the
 * converted value to the label function and the change callback. The pressed flag, set by a
 * handled click and cleared on release, keeps the knob highlighted while dragging.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class UiSlider
	extends AbstractSliderButton
{
	private final double minimum;
	private final double maximum;
	private final DoubleFunction<Component> labelFor;
	private final DoubleConsumer onValue;
	private float hoverAmount;
	private boolean pressed;

	public UiSlider(UiLayout.Rect bounds,
					double value,
					double minimum,
					double maximum,
					DoubleFunction<Component> labelFor,
					DoubleConsumer onValue)
	{
		// Example: value 5 in the range 0..20 gives fraction 0.25; a value of 30 clamps to 20 and
		// gives 1.0.
		super(bounds.x(), bounds.y(), bounds.width(), bounds.height(), Component.empty(), (Math.clamp(value, minimum, maximum) - minimum) / (maximum - minimum));
		this.minimum = minimum;
		this.maximum = maximum;
		this.labelFor = labelFor;
		this.onValue = onValue;
		// Without this the label stays empty until the value first changes.
		this.updateMessage();
	}

	public double currentValue()
	{
		return this.minimum + this.value * (this.maximum - this.minimum);
	}

	@Override
	protected void updateMessage()
	{
		this.setMessage(this.labelFor.apply(this.currentValue()));
	}

	@Override
	protected void applyValue()
	{
		this.onValue.accept(this.currentValue());
	}

	@Override
	public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
	{
		final float delta = UiTheme.delta();
		boolean emphasized = this.isHovered || this.pressed;
		// Reaches the target in a tenth of a second: a 16 ms frame moves it by 0.16.
		this.hoverAmount = UiTheme.approach(this.hoverAmount, emphasized ? 1.0F : 0.0F, 0.1F, delta);
		boolean interactive = this.active;

		// Track is inset 5 pixels per side; with width 100 and value 0.5 the fill is 45 wide and
		// the thumb sits at x + 50.
		final float trackWidth = Math.max(1.0F, this.width - 10.0F);
		final float trackX = this.getX() + 5.0F;
		final float trackY = this.getY() + this.height / 2.0F - 2.0F;
		float filled = (float) Math.clamp(this.value, 0.0D, 1.0D) * trackWidth;
		float thumbX = trackX + filled;
		float thumbY = this.getY() + this.height / 2.0F;

		final float trackHeight = 4.0F;
		UiDraw.roundedRect(graphics, trackX, trackY, trackWidth, trackHeight, trackHeight / 2.0F, interactive ? UiTheme.SURFACE_RAISED : UiTheme.BACKDROP);
		UiDraw.roundedBorder(graphics, trackX - 0.5F, trackY - 0.5F, trackWidth + 1.0F, trackHeight + 1.0F, trackHeight / 2.0F, 1.0F, UiTheme.BORDER);
		// Skips the fill below half a pixel, as at value 0.
		if (filled > 0.5F)
		{
			UiDraw.roundedRect(graphics, trackX, trackY, filled, trackHeight, trackHeight / 2.0F, interactive ? UiTheme.ACCENT : UiTheme.ACCENT_SOFT);
		}

		int knob = !interactive ? UiTheme.TEXT_MUTED : (emphasized ? UiTheme.TEXT_STRONG : UiTheme.TEXT);
		UiDraw.dot(graphics, thumbX, thumbY, 10.0F, knob);
		UiDraw.dot(graphics, thumbX, thumbY, 5.0F, interactive ? UiTheme.ACCENT : UiTheme.BACKDROP);

		final Font font = UiTheme.font();
		Component label = this.getMessage();
		// For width 100 the label may be 84 wide; a longer one is cut to 80 before the ellipsis is
		// added.
		int available = Math.max(1, this.width - 10 - 6);
		if (font.width(label) > available)
		{
			label = Component.literal(font.plainSubstrByWidth(label.getString(), Math.max(1, available - 4)) + "\u2026");
		}
		int labelColor = interactive ? UiTheme.TEXT : UiTheme.TEXT_DISABLED;
		UiText.centered(graphics, label, this.getX() + this.width / 2, this.getY() + (this.height - font.lineHeight) / 2 + 1, labelColor);
		graphics.flush();
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button)
	{
		boolean handled = super.mouseClicked(mouseX, mouseY, button);
		if (handled)
		{
			this.pressed = true;
		}
		return handled;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button)
	{
		this.pressed = false;
		return super.mouseReleased(mouseX, mouseY, button);
	}
}
