package io.ixlaro.damagestats.client.ui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * An icon drawn in code rather than from a texture, so a shared glyph can be drawn at different
 * sizes and colors by the caller.
*/
@FunctionalInterface
public interface UiIcon {

    /**
     * Draws the icon centered at {@code (cx, cy)}, fitted in a {@code size}-pixel square, stroked at {@code thickness} (for hairline glyphs) or filled.
     *
     * @param g the graphics context
     * @param cx center X
     * @param cy center Y
     * @param size the bounding square's edge length
     * @param thickness stroke width
     * @param color ARGB color
    */
    void draw(GuiGraphics g, float cx, float cy, float size, float thickness, int color);
}
