/*
 * Static text helpers that draw and measure Components with the shared Minecraft font from
 * UiTheme. Every draw call passes its colour through UiTheme.fade, so the screen-wide alpha
 * applies, and draws without a shadow. Centering and right-aligning subtract the measured width
 * from the anchor, using the bold width when the text is drawn bold.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class UiText
{
	public static Component bolded(final Component text)
	{
		return text.copy().withStyle(ChatFormatting.BOLD);
	}

	public static void bold(final GuiGraphics graphics, final Component text, final int x, final int y, final int color)
	{
		graphics.drawString(UiTheme.font(), bolded(text), x, y, UiTheme.fade(color), false);
	}

	public static void plain(final GuiGraphics graphics, final Component text, final int x, final int y, final int color)
	{
		graphics.drawString(UiTheme.font(), text, x, y, UiTheme.fade(color), false);
	}

	public static void boldCentered(final GuiGraphics graphics, final Component text, final int centerX, final int y, final int color)
	{
		// Bold glyphs are wider, so the plain width would leave bold text off-centre.
		bold(graphics, text, centerX - boldWidth(text) / 2, y, color);
	}

	public static void centered(final GuiGraphics graphics, final Component text, final int centerX, final int y, final int color)
	{
		plain(graphics, text, centerX - UiTheme.font().width(text) / 2, y, color);
	}

	public static void centered(final GuiGraphics graphics, final FormattedCharSequence text, final int centerX, final int y, final int color)
	{
		final Font font = UiTheme.font();
		graphics.drawString(font, text, centerX - font.width(text) / 2, y, UiTheme.fade(color), false);
	}

	public static void boldRight(final GuiGraphics graphics, final Component text, final int rightX, final int y, final int color)
	{
		bold(graphics, text, rightX - boldWidth(text), y, color);
	}

	public static void right(final GuiGraphics graphics, final Component text, final int rightX, final int y, final int color)
	{
		plain(graphics, text, rightX - UiTheme.font().width(text), y, color);
	}

	public static int width(final Component text)
	{
		return UiTheme.font().width(text);
	}

	public static int boldWidth(final Component text)
	{
		return UiTheme.font().width(bolded(text));
	}

	public static Component truncate(final Component text, final int maxWidth)
	{
		final Font font = UiTheme.font();
		// A width of zero or less yields an empty component rather than a lone ellipsis.
		if (maxWidth <= 0)
		{
			return Component.empty();
		}
		if (font.width(text) <= maxWidth)
		{
			return text;
		}
		// Reserves the ellipsis width, so if the ellipsis measures 6, a maxWidth of 50 keeps up to
		// 44 pixels of text; the result is a plain literal, so the original style is lost.
		return Component.literal(font.plainSubstrByWidth(text.getString(), Math.max(1, maxWidth - font.width("\u2026"))) + "\u2026");
	}

	public static Component truncateBold(final Component text, final int maxWidth)
	{
		final Font font = UiTheme.font();
		if (maxWidth <= 0)
		{
			return Component.empty();
		}
		if (font.width(bolded(text)) <= maxWidth)
		{
			// Returns the original component when it fits; the returned literal carries no bold
			// style, so callers draw either result bold themselves.
			return text;
		}
		final String plain = text.getString();
		int keep = plain.length();
		// Drops one character at a time and measures the bold candidate including the ellipsis; if
		// nothing fits, keep reaches 0 and only the ellipsis is returned.
		while (keep > 0 && font.width(bolded(Component.literal(plain.substring(0, keep) + "\u2026"))) > maxWidth)
		{
			keep--;
		}
		return Component.literal(plain.substring(0, keep) + "\u2026");
	}

	public static List<FormattedCharSequence> wrap(final Component text, final int maxWidth)
	{
		return UiTheme.font().split(text, Math.max(1, maxWidth));
	}

	public static int lineHeight()
	{
		return UiTheme.font().lineHeight;
	}
}
