/*
 * Shared palette, frame timing and colour helpers for the UI classes. tick records the time since
 * its previous call, which delta returns to the approach-based animations, so delta reflects the
 * gap between the last two tick calls. Colour helpers work on packed ARGB ints channel by channel,
 * and fade applies a static screen-wide alpha that the text helpers read.
 */
package io.ixlaro.damagestats.client.ui;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

public final class UiTheme
{
	// Backgrounds
	public static final int SCRIM = 0x8C000000;
	/**
	 * Colours are packed ARGB ints.
	 */
	public static final int BACKDROP = 0xB30C1016;
	public static final int SURFACE = 0xC0151B23;
	public static final int SURFACE_RAISED = 0xD11B232C;
	public static final int SURFACE_HOVER = 0xE6222B36;
	public static final int CHROME = 0xD90F141B;
	public static final int OVERLAY = 0xF21B232C;

	// Borders
	public static final int BORDER = 0xFF232C36;
	public static final int BORDER_STRONG = 0xFF323E4B;

	// Text
	public static final int TEXT = 0xFFE6EDF3;
	public static final int TEXT_STRONG = 0xFFFFFFFF;
	public static final int TEXT_SECONDARY = 0xFF9DAEBF;
	public static final int TEXT_MUTED = 0xFF68788A;
	public static final int TEXT_DISABLED = 0xFF434E5A;

	// Accent
	public static final int ACCENT = 0xFF3FC7E0;
	public static final int ACCENT_BRIGHT = 0xFF74E2F5;
	public static final int ICON_ACCENT = 0xFF7CC4D6;
	public static final int ACCENT_SOFT = 0x333FC7E0;
	public static final int ACCENT_FAINT = 0x1A3FC7E0;
	public static final int ON_ACCENT = 0xFF06141A;

	// State colors
	public static final int DANGER = 0xFFE0575B;
	public static final int DANGER_BRIGHT = 0xFFF07F82;
	public static final int DANGER_SOFT = 0x2EE0575B;
	public static final int WARNING = 0xFFE8B04B;

	// Value bar
	public static final int BAR_TRACK = 0x14FFFFFF;
	public static final int BAR_TOP = 0xFF3BA8C4;
	public static final int BAR_BOTTOM = 0xFF25758D;
	public static final int BAR_HOVER_TOP = 0xFF5CDDF5;
	public static final int BAR_HOVER_BOTTOM = 0xFF35A6C4;
	public static final int BAR_CHILD_TOP = 0xFF4A5768;
	public static final int BAR_CHILD_BOTTOM = 0xFF333D4A;

	public static final int ROW_HOVER = 0x1AFFFFFF;

	// Corner radii
	public static final int RADIUS_SM = 4;
	public static final int RADIUS_MD = 6;

	public static final float ANIM_FAST = 0.10F;
	public static final float ANIM_BASE = 0.16F;

	/**
	 * Set at class load, so the first tick measures from then; the 0.016 default covers frames
	 * before any tick.
	 */
	private static long lastFrameMillis = Util.getMillis();
	private static float deltaSeconds = 0.016F;

	public static void tick()
	{
		long now = Util.getMillis();
		// Clamped to at most 0.1 s so a long pause advances animations by one bounded step instead
		// of jumping; a clock going backwards gives 0.
		deltaSeconds = Math.clamp((now - lastFrameMillis) / 1000.0F, 0.0F, 0.1F);
		lastFrameMillis = now;
	}

	public static float delta()
	{
		return deltaSeconds;
	}

	public static Font font()
	{
		return Minecraft.getInstance().font;
	}

	public static float approach(float current, float target, float speed, float deltaSeconds)
	{
		// speed is the seconds needed to move a distance of 1: with speed 0.1 and delta 0.016 the
		// step is 0.16, and clamping the difference keeps the result from overshooting target.
		// Speed is floored at 0.001 to avoid dividing by zero.
		float step = Math.max(0.0F, deltaSeconds) / Math.max(0.001F, speed);
		return current + Math.clamp(target - current, -step, step);
	}

	public static float easeOut(float t)
	{
		float clamped = Math.clamp(t, 0.0F, 1.0F);
		// Quadratic ease-out: 0.5 maps to 0.75, and inputs outside 0..1 are clamped first.
		return 1.0F - (1.0F - clamped) * (1.0F - clamped);
	}

	public static int mix(int from, int to, float ratio)
	{
		float t = Math.clamp(ratio, 0.0F, 1.0F);
		// Each channel, alpha included, is interpolated and rounded separately; ratio 0.5 between
		// channel values 0 and 255 gives 128.
		int a = Math.round((from >>> 24 & 0xFF) + ((to >>> 24 & 0xFF) - (from >>> 24 & 0xFF)) * t);
		int r = Math.round((from >>> 16 & 0xFF) + ((to >>> 16 & 0xFF) - (from >>> 16 & 0xFF)) * t);
		int g = Math.round((from >>> 8 & 0xFF) + ((to >>> 8 & 0xFF) - (from >>> 8 & 0xFF)) * t);
		int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return a << 24 | r << 16 | g << 8 | b;
	}

	public static int alpha(int color, float alphaScale)
	{
		// Scales only the alpha byte and keeps RGB; alpha 0xFF at scale 0.5 becomes 128.
		int a = Math.round((color >>> 24 & 0xFF) * Math.clamp(alphaScale, 0.0F, 1.0F));
		return a << 24 | color & 0xFFFFFF;
	}

	// Screen-wide fade, multiplied into the alpha of every color passed through fade().
	private static float screenAlpha = 1.0F;

	public static void setScreenAlpha(float alpha)
	{
		screenAlpha = Math.clamp(alpha, 0.0F, 1.0F);
	}

	public static int fade(int color)
	{
		// Returns the colour unchanged at full screen alpha, skipping the rounding in alpha.
		return screenAlpha >= 1.0F ? color : alpha(color, screenAlpha);
	}

	public static int lighten(int color, float amount)
	{
		return mix(color, TEXT_STRONG, amount);
	}
}
