package io.ixlaro.damagestats.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A widget whose label can outgrow its bounds and be truncated to fit.
 */
public interface UiTruncatable
{
	/**
	 * The widget's full, untruncated caption, or {@code null} when there is none to show.
	 */
	@Nullable
	Component focusedFullText();

	/**
	 * Whether {@code widget} is focused and the most recent input came from the keyboard.
	 */
	static boolean keyboardFocused(final AbstractWidget widget)
	{
		// Returns false when the last input was the mouse, so a widget focused by a click does not
		// count.
		return widget.isFocused() && Minecraft.getInstance().getLastInputType().isKeyboard();
	}
}
