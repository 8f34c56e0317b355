package io.ixlaro.damagestats.client.ui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/**
 * Anti-aliased vector drawing primitives for the overlay, emitted into {@link RenderType#gui()}.
 *
 * <ul>
 *   <li><b>Anti-aliasing is baked into geometry.</b> A thin fringe that fades to alpha 0 along the
 *       shape's silhouette approximates a coverage ramp.</li>
 *   <li><b>Winding is normalised.</b> Each triangle and quad is classified by the sign of its cross
 *       product and emitted in a consistent order, so corners may be passed in either winding.</li>
 * </ul>
 */
public final class UiDraw {
    /** Width of the anti-aliasing fringe in pixels. */
    private static final float FEATHER = 0.5F;
    /**
     * Full turn as a float. ellipseArc treats a sweep of TAU as a closed ring.
     */
    private static final float TAU = (float) (Math.PI * 2.0D);
    /** Bounds on the segment count chosen by {@link #segmentsFor(float)}. */
    private static final int MIN_ARC_SEGMENTS = 3;
    /**
     * This caps the count for one quadrant-sized arc; disc multiplies it by four, up to 72 slices.
     */
    private static final int MAX_ARC_SEGMENTS = 18;
    /** Shadow layers use a fixed, low corner resolution. */
    private static final int SHADOW_ARC_SEGMENTS = 4;

    /** Fills {@code width x height} with one solid color. */
    public static void rect(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        rectGradient(graphics, x, y, width, height, color, color);
    }

    /** Fills {@code width x height} with a vertical gradient from {@code top} to {@code bottom}. */
    public static void rectGradient(GuiGraphics graphics, float x, float y, float width, float height, int top, int bottom) {
        if (width <= 0.0F || height <= 0.0F || (isInvisible(top) && isInvisible(bottom))) {
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        // One quad; emitQuad orders the corners for any winding.
        emitQuad(consumer, pose, x, y, top, x, y + height, bottom, x + width, y + height, bottom, x + width, y, top);
    }

    /** Fills a rounded rectangle with corner radius {@code radius} (anti-aliased). */
    public static void roundedRect(GuiGraphics graphics, float x, float y, float width, float height, float radius, int color) {
        roundedRect(graphics, x, y, width, height, radius, color, color);
    }

    /** Fills a rounded rectangle whose fill gradient runs from {@code top} to {@code bottom}. */
    public static void roundedRect(GuiGraphics graphics, float x, float y, float width, float height, float radius, int top, int bottom) {
        roundedRect(graphics, x, y, width, height, radius, top, bottom, 0);
    }

    /** {@code arcSegments <= 0} picks a count scaled to the corner radius. */
    private static void roundedRect(GuiGraphics graphics, float x, float y, float width, float height, float radius, int top, int bottom, int arcSegments) {
        if (width <= 0.0F || height <= 0.0F || (isInvisible(top) && isInvisible(bottom))) {
            return;
        }
        // The radius is clamped to half the shorter side so that opposite corner arcs meet but
        // never overlap. A radius under FEATHER falls back to a plain rectangle, which has no
        // fringe at all.
        float r = Math.clamp(radius, 0.0F, Math.min(width, height) / 2.0F);
        if (r < FEATHER) {
            rectGradient(graphics, x, y, width, height, top, bottom);
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        // Three convex strips: the full-height centre column, and the two side bands between the corner arcs.
        emitQuad(consumer, pose, x + r, y, top, x + r, y + height, bottom, x + width - r, y + height, bottom, x + width - r, y, top);
        // The side bands span only y + r to y + height - r. Their colours are sampled at those
        // heights from the same top-to-bottom gradient as the centre column, so both strips agree
        // along their shared edges.
        emitQuad(consumer, pose, x, y + r, colorAt(top, bottom, r, height), x, y + height - r, colorAt(top, bottom, height - r, height), x + r, y + height - r, colorAt(top, bottom, height - r, height), x + r, y + r, colorAt(top, bottom, r, height));
        emitQuad(consumer, pose, x + width - r, y + r, colorAt(top, bottom, r, height), x + width - r, y + height - r, colorAt(top, bottom, height - r, height), x + width, y + height - r, colorAt(top, bottom, height - r, height), x + width, y + r, colorAt(top, bottom, r, height));
        int segments = arcSegments > 0 ? arcSegments : segmentsFor(r);
        // Start angles, with y pointing down: PI starts at the left and sweeps to 3PI/2 (up),
        // covering the top-left quadrant. 3PI/2 covers top-right, 0 bottom-right and PI/2
        // bottom-left. Only these arcs get a fringe; the straight sides are not feathered.
        corner(consumer, pose, x + r, y + r, r, (float) Math.PI, top, bottom, y, height, segments);
        corner(consumer, pose, x + width - r, y + r, r, (float) (Math.PI * 1.5D), top, bottom, y, height, segments);
        corner(consumer, pose, x + width - r, y + height - r, r, 0.0F, top, bottom, y, height, segments);
        corner(consumer, pose, x + r, y + height - r, r, (float) (Math.PI / 2.0D), top, bottom, y, height, segments);
    }

    /** Strokes the rounded-rectangle outline; the border grows inward from the given frame. */
    public static void roundedBorder(GuiGraphics graphics, float x, float y, float width, float height, float radius, float thickness, int color) {
        if (width <= 0.0F || height <= 0.0F || thickness <= 0.0F || isInvisible(color)) {
            return;
        }
        float r = Math.clamp(radius, 0.0F, Math.min(width, height) / 2.0F);
        // The stroke is clamped to half the shorter side, so opposite bands at most meet in the
        // middle.
        float t = Math.min(thickness, Math.min(width, height) / 2.0F);
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        if (r < FEATHER) {
            // Sharp corners: four bands, no arcs needed.
            emitQuad(consumer, pose, x, y, color, x, y + t, color, x + width, y + t, color, x + width, y, color);
            emitQuad(consumer, pose, x, y + height - t, color, x, y + height, color, x + width, y + height, color, x + width, y + height - t, color);
            // The side bands run only between the top and bottom bands, so no pixel is covered
            // twice. With a translucent colour, overlapping corners would blend darker.
            emitQuad(consumer, pose, x, y + t, color, x, y + height - t, color, x + t, y + height - t, color, x + t, y + t, color);
            emitQuad(consumer, pose, x + width - t, y + t, color, x + width - t, y + height - t, color, x + width, y + height - t, color, x + width, y + t, color);
            return;
        }
        // Straight runs stop r short of each corner, where a ring quadrant of outer radius r and
        // inner radius r - t takes over; the inner radius is 0 when t >= r. When r is half the
        // width, the top and bottom runs have zero width.
        band(consumer, pose, x + r, y, width - r * 2.0F, t, color);
        band(consumer, pose, x + r, y + height - t, width - r * 2.0F, t, color);
        band(consumer, pose, x, y + r, t, height - r * 2.0F, color);
        band(consumer, pose, x + width - t, y + r, t, height - r * 2.0F, color);
        ring(consumer, pose, x + r, y + r, r, t, (float) Math.PI, color);
        ring(consumer, pose, x + width - r, y + r, r, t, (float) (Math.PI * 1.5D), color);
        ring(consumer, pose, x + width - r, y + height - r, r, t, 0.0F, color);
        ring(consumer, pose, x + r, y + height - r, r, t, (float) (Math.PI / 2.0D), color);
    }

    /**
     * A soft drop shadow: several grown, faded rounded rectangles stacked under the shape, shifted
     * vertically by {@code offsetY}.
     */
    public static void shadow(GuiGraphics graphics, float x, float y, float width, float height, float radius, float spread, float offsetY, int color) {
        if (width <= 0.0F || height <= 0.0F || spread <= 0.0F || isInvisible(color)) {
            return;
        }
        // At least three layers; otherwise one layer per pixel of spread, rounded.
        int steps = Math.max(3, Math.round(spread));
        float baseAlpha = (color >>> 24 & 0xFF) / 255.0F;
        // Drawn outermost-first so the tighter, darker layers accumulate at the core.
        for (int step = steps; step >= 1; step--) {
            float t = (float) step / steps;
            float expand = spread * t;
            // Quadratic falloff: a tight dark core that feathers out, not a flat-edged box.
            float falloff = (1.0F - t) * (1.0F - t);
            // Dividing by steps keeps the layer count from multiplying the total darkness. Worked
            // for spread 4 at full base alpha: the outermost layer (t = 1) gets 0.3 / 4 = 0.075.
            // The innermost (t = 0.25, falloff 0.5625) gets (0.3 + 0.7875) / 4, about 0.27. The
            // shape's own area lies under all four layers.
            float alpha = baseAlpha * (0.30F + falloff * 1.4F) / steps;
            int layer = withAlpha(color, alpha);
            // The radius grows with the expansion so every layer's corners stay concentric with
            // the shape's. The corner resolution stays at SHADOW_ARC_SEGMENTS whatever the radius.
            roundedRect(graphics, x - expand, y - expand + offsetY, width + expand * 2.0F, height + expand * 2.0F, radius + expand, layer, layer, SHADOW_ARC_SEGMENTS);
        }
    }

    /**
     * A soft highlight over a rounded shape: white at {@code strength} alpha on the top edge, fading to
     * transparent at the bottom. Drawn over a fill to give it gloss.
     */
    public static void sheen(GuiGraphics graphics, float x, float y, float width, float height, float radius, float strength) {
        if (width <= 0.0F || height <= 0.0F || strength <= 0.0F) {
            return;
        }
        // The highlight is a roundedRect gradient over the same outline, so it gets the same
        // radius clamp and the same small-radius fallback.
        roundedRect(graphics, x, y, width, height, radius, UiTheme.alpha(0xFFFFFFFF, strength), UiTheme.alpha(0xFFFFFFFF, 0.0F));
    }

    /**
     * Always feathered; a radius of 0 or less, or a fully transparent colour, draws nothing.
     */
    public static void circle(GuiGraphics graphics, float centerX, float centerY, float radius, int color) {
        disc(graphics, centerX, centerY, radius, color, true);
    }

    /**
     * Strokes a ring of outer radius {@code radius} and width {@code thickness}: four quadrant arcs,
     * each with a feathered outer rim.
     */
    public static void ringShape(GuiGraphics graphics, float centerX, float centerY, float radius, float thickness, int color) {
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        ring(consumer, pose, centerX, centerY, radius, thickness, 0.0F, color);
        ring(consumer, pose, centerX, centerY, radius, thickness, (float) (Math.PI / 2.0D), color);
        ring(consumer, pose, centerX, centerY, radius, thickness, (float) Math.PI, color);
        ring(consumer, pose, centerX, centerY, radius, thickness, (float) (Math.PI * 1.5D), color);
    }

    /** Fills a pie sector of {@code radius}, swept {@code sweep} radians from {@code startAngle}. */
    public static void sector(GuiGraphics graphics, float centerX, float centerY, float radius, float startAngle, float sweep, int color) {
        if (radius <= 0.0F || isInvisible(color)) {
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        // The radius is scaled by |sweep| / PI, so a half turn gets the same count as
        // segmentsFor(radius). For example, a quarter turn of radius 10 uses segmentsFor(5) = 8
        // slices. A negative sweep steps backwards from startAngle, and emitTriangle and emitQuad
        // fix the winding.
        int segments = segmentsFor(radius * Math.abs(sweep) / (float) Math.PI);
        float step = sweep / segments;
        for (int index = 0; index < segments; index++) {
            float a0 = startAngle + step * index;
            float a1 = a0 + step;
            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);
            // A fan leaf from the centre to the arc, plus a fading sliver just outside the arc.
            emitTriangle(consumer, pose, centerX, centerY, color, centerX + radius * cos0, centerY + radius * sin0, color, centerX + radius * cos1, centerY + radius * sin1, color);
            float outer = radius + FEATHER;
            emitQuad(consumer, pose, centerX + radius * cos0, centerY + radius * sin0, color, centerX + radius * cos1, centerY + radius * sin1, color, centerX + outer * cos1, centerY + outer * sin1, withAlpha(color, 0.0F), centerX + outer * cos0, centerY + outer * sin0, withAlpha(color, 0.0F));
        }
    }

    /**
     * Strokes a circular arc: a band of width {@code thickness} inside {@code radius}, swept
     * {@code sweep} radians from {@code startAngle}, with a feathered outer rim and round end-caps.
     */
    public static void arc(GuiGraphics graphics, float centerX, float centerY, float radius, float thickness, float startAngle, float sweep, int color) {
        if (!arcBand(graphics, centerX, centerY, radius, thickness, startAngle, sweep, color)) {
            return;
        }
        float inner = Math.max(0.0F, radius - thickness);
        float capRadius = thickness / 2.0F;
        float mid = inner + (radius - inner) / 2.0F;
        disc(graphics, centerX + mid * (float) Math.cos(startAngle), centerY + mid * (float) Math.sin(startAngle), capRadius, color, true);
        float endAngle = startAngle + sweep;
        disc(graphics, centerX + mid * (float) Math.cos(endAngle), centerY + mid * (float) Math.sin(endAngle), capRadius, color, true);
    }

    /**
     * The radial band of an arc with feathered outer rim and squared ends, without the round caps, so
     * callers can draw their own ends. Returns whether it drew anything.
     */
    private static boolean arcBand(GuiGraphics graphics, float centerX, float centerY, float radius, float thickness, float startAngle, float sweep, int color) {
        // Zero sizes, sweeps below 1e-4 radians and fully transparent colours draw nothing and
        // return false. arc and refresh then skip their caps as well.
        if (radius <= 0.0F || thickness <= 0.0F || Math.abs(sweep) < 1.0E-4F || isInvisible(color)) {
            return false;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        float inner = Math.max(0.0F, radius - thickness);
        int segments = Math.max(MIN_ARC_SEGMENTS, segmentsFor(radius * Math.abs(sweep) / (float) Math.PI));
        float step = sweep / segments;
        for (int index = 0; index < segments; index++) {
            float a0 = startAngle + step * index;
            float a1 = a0 + step;
            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);
            emitQuad(consumer, pose, centerX + inner * cos0, centerY + inner * sin0, color, centerX + inner * cos1, centerY + inner * sin1, color, centerX + radius * cos1, centerY + radius * sin1, color, centerX + radius * cos0, centerY + radius * sin0, color);
            float outer = radius + FEATHER;
            emitQuad(consumer, pose, centerX + radius * cos0, centerY + radius * sin0, color, centerX + radius * cos1, centerY + radius * sin1, color, centerX + outer * cos1, centerY + outer * sin1, withAlpha(color, 0.0F), centerX + outer * cos0, centerY + outer * sin0, withAlpha(color, 0.0F));
        }
        return true;
    }

    /**
     * Strokes an axis-aligned elliptical arc: the radial band between concentric ellipses of semi-radii
     * {@code radiusX}/{@code radiusY}, swept {@code sweep} radians from {@code startAngle}, with round
     * end-caps of the stroke width unless the arc is a full ring.
     */
    public static void ellipseArc(GuiGraphics graphics, float centerX, float centerY, float radiusX, float radiusY, float thickness, float startAngle, float sweep, int color) {
        if (radiusX <= 0.0F || radiusY <= 0.0F || thickness <= 0.0F || Math.abs(sweep) < 1.0E-4F || isInvisible(color)) {
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        // The inner semi-radii are clamped at 0 independently. A stroke thicker than radiusY but
        // thinner than radiusX collapses the inner ellipse onto the x axis.
        float innerX = Math.max(0.0F, radiusX - thickness);
        float innerY = Math.max(0.0F, radiusY - thickness);
        // The count follows the larger semi-radius, so the flatter side of the ellipse gets the
        // same number of slices.
        int segments = Math.max(MIN_ARC_SEGMENTS, segmentsFor(Math.max(radiusX, radiusY) * Math.abs(sweep) / (float) Math.PI));
        float step = sweep / segments;
        for (int index = 0; index < segments; index++) {
            float a0 = startAngle + step * index;
            float a1 = a0 + step;
            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);
            // Band quad between the inner and the outer ellipse.
            emitQuad(consumer, pose, centerX + innerX * cos0, centerY + innerY * sin0, color, centerX + innerX * cos1, centerY + innerY * sin1, color, centerX + radiusX * cos1, centerY + radiusY * sin1, color, centerX + radiusX * cos0, centerY + radiusY * sin0, color);
            float outerX = radiusX + FEATHER;
            float outerY = radiusY + FEATHER;
            emitQuad(consumer, pose, centerX + radiusX * cos0, centerY + radiusY * sin0, color, centerX + radiusX * cos1, centerY + radiusY * sin1, color, centerX + outerX * cos1, centerY + outerY * sin1, withAlpha(color, 0.0F), centerX + outerX * cos0, centerY + outerY * sin0, withAlpha(color, 0.0F));
        }
        // Round end-caps, unless the arc closes on itself (a full ring has no ends).
        if (Math.abs(sweep) < 6.2821856F) {
            // Reached only when |sweep| is below 6.2821856, which is about 0.001 under TAU. A
            // sweep of TAU, even with float rounding, therefore counts as a closed ring and gets
            // no caps. The top ellipse in database relies on this.
            float capRadius = thickness / 2.0F;
            float midX = (innerX + radiusX) / 2.0F;
            float midY = (innerY + radiusY) / 2.0F;
            disc(graphics, centerX + midX * (float) Math.cos(startAngle), centerY + midY * (float) Math.sin(startAngle), capRadius, color, true);
            float endAngle = startAngle + sweep;
            disc(graphics, centerX + midX * (float) Math.cos(endAngle), centerY + midY * (float) Math.sin(endAngle), capRadius, color, true);
        }
    }

    /** A triangle, wound either way, with feathered edges. */
    public static void triangle(GuiGraphics graphics, float ax, float ay, float bx, float by, float cx, float cy, int color) {
        if (isInvisible(color)) {
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        emitTriangle(consumer, pose, ax, ay, color, bx, by, color, cx, cy, color);
        // Feather each edge outward, away from the opposite corner.
        edgeFeather(consumer, pose, ax, ay, bx, by, cx, cy, color);
        edgeFeather(consumer, pose, bx, by, cx, cy, ax, ay, color);
        edgeFeather(consumer, pose, cx, cy, ax, ay, bx, by, color);
    }

    /** Fades one triangle edge {@code (a, b)} outward, away from the opposite corner {@code o}. */
    private static void edgeFeather(VertexConsumer consumer, Matrix4f pose, float ax, float ay, float bx, float by, float ox, float oy, int color) {
        float dx = bx - ax;
        float dy = by - ay;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero-length edge has no direction and gets no fringe.
        if (length < 1.0E-4F) {
            return;
        }
        float nx = -dy / length;
        float ny = dx / length;
        float midX = (ax + bx) / 2.0F;
        float midY = (ay + by) / 2.0F;
        // The normal (-dy, dx) points to one side of the edge. If it points toward the opposite
        // corner it is flipped, so the fringe always lands outside the triangle in either winding.
        if ((ox - midX) * nx + (oy - midY) * ny > 0.0F) {
            nx = -nx;
            ny = -ny;
        }
        emitQuad(consumer, pose, ax, ay, color, bx, by, color, bx + nx * FEATHER, by + ny * FEATHER, withAlpha(color, 0.0F), ax + nx * FEATHER, ay + ny * FEATHER, withAlpha(color, 0.0F));
    }

    /**
     * A convex quad without feathering. Corners are accepted in either winding and re-emitted in a
     * consistent order.
     */
    public static void quad(GuiGraphics graphics, float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy, int color) {
        if (isInvisible(color)) {
            return;
        }
        emitQuad(consumer(graphics), graphics.pose().last().pose(), ax, ay, color, bx, by, color, cx, cy, color, dx, dy, color);
    }

    /**
     * A solid line: a {@code thickness}-wide band along the segment with both long edges feathered and
     * square ends.
     */
    public static void line(GuiGraphics graphics, float x0, float y0, float x1, float y1, float thickness, int color) {
        if (isInvisible(color) || thickness <= 0.0F) {
            return;
        }
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Endpoints closer than 1e-4 draw nothing, which avoids dividing by a near-zero length.
        if (length < 1.0E-4F) {
            return;
        }
        // Unit normal to the segment; the band spans half the thickness on each side. The ends are
        // cut square and are not feathered.
        float nx = -dy / length;
        float ny = dx / length;
        float half = thickness / 2.0F;
        quad(graphics, x0 + nx * half, y0 + ny * half, x1 + nx * half, y1 + ny * half, x1 - nx * half, y1 - ny * half, x0 - nx * half, y0 - ny * half, color);
        // Feather both long edges outward.
        featherQuad(graphics, x0 + nx * half, y0 + ny * half, x1 + nx * half, y1 + ny * half, nx, ny, FEATHER, color);
        featherQuad(graphics, x0 - nx * half, y0 - ny * half, x1 - nx * half, y1 - ny * half, -nx, -ny, FEATHER, color);
    }

    /** A strip from {@code (ax,ay)-(bx,by)} to a copy offset along the normal, faded to alpha 0. */
    private static void featherQuad(GuiGraphics graphics, float ax, float ay, float bx, float by, float nx, float ny, float width, int color) {
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        emitQuad(consumer, pose, ax, ay, color, bx, by, color, bx + nx * width, by + ny * width, withAlpha(color, 0.0F), ax + nx * width, ay + ny * width, withAlpha(color, 0.0F));
    }

    /** Two line strokes forming {@code <} ({@code direction < 0}) or {@code >}. */
    public static void chevron(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int direction, int color) {
        // Any direction of 0 or more draws ">". The points sit a quarter of size out horizontally
        // and half of size vertically.
        float half = size / 2.0F;
        if (direction < 0) {
            line(graphics, centerX + half * 0.5F, centerY - half, centerX - half * 0.5F, centerY, thickness, color);
            line(graphics, centerX - half * 0.5F, centerY, centerX + half * 0.5F, centerY + half, thickness, color);
        } else {
            line(graphics, centerX - half * 0.5F, centerY - half, centerX + half * 0.5F, centerY, thickness, color);
            line(graphics, centerX + half * 0.5F, centerY, centerX - half * 0.5F, centerY + half, thickness, color);
        }
    }

    /** Two line strokes forming {@code ^} ({@code direction < 0}) or {@code v}. */
    public static void chevronVertical(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int direction, int color) {
        // Any direction of 0 or more draws "v". The arms reach half of size to each side and a
        // quarter of size up or down.
        float half = size / 2.0F;
        if (direction < 0) {
            line(graphics, centerX - half, centerY + half * 0.5F, centerX, centerY - half * 0.5F, thickness, color);
            line(graphics, centerX, centerY - half * 0.5F, centerX + half, centerY + half * 0.5F, thickness, color);
        } else {
            line(graphics, centerX - half, centerY - half * 0.5F, centerX, centerY + half * 0.5F, thickness, color);
            line(graphics, centerX, centerY + half * 0.5F, centerX + half, centerY - half * 0.5F, thickness, color);
        }
    }

    /** A solid filled triangle arrowhead: {@code -2} left, {@code -1} up, {@code 1} down, anything else right. */
    public static void caret(GuiGraphics graphics, float centerX, float centerY, float size, int direction, int color) {
        // Unlisted values, including the 2 that move passes, point right.
        float half = size / 2.0F;
        switch (direction) {
            case -2 -> triangle(graphics, centerX - half, centerY, centerX + half, centerY - half, centerX + half, centerY + half, color);
            case -1 -> triangle(graphics, centerX, centerY - half, centerX + half, centerY + half, centerX - half, centerY + half, color);
            case 1 -> triangle(graphics, centerX, centerY + half, centerX - half, centerY - half, centerX + half, centerY - half, color);
            default -> triangle(graphics, centerX + half, centerY, centerX - half, centerY + half, centerX - half, centerY - half, color);
        }
    }

    /** Two diagonal line-strokes forming an “x”. */
    public static void cross(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX - half, centerY - half, centerX + half, centerY + half, thickness, color);
        line(graphics, centerX + half, centerY - half, centerX - half, centerY + half, thickness, color);
    }

    /** Three dots in a row, a menu icon. */
    public static void ellipsis(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float dotRadius = Math.max(1.0F, size * 0.12F);
        float spacing = size * 0.36F;
        circle(graphics, centerX - spacing, centerY, dotRadius, color);
        circle(graphics, centerX, centerY, dotRadius, color);
        circle(graphics, centerX + spacing, centerY, dotRadius, color);
    }

    /**
     * A refresh glyph: a ring arc with a gap at the upper right, a round cap at its start and an
     * arrowhead at the top of the ring.
     */
    public static void refresh(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        float arrowHalf = thickness * 0.85F;
        float arrowLength = thickness * 1.5F;
        // The ring is shrunk by arrowHalf + 0.15 * thickness, which equals one stroke width, so
        // the arrowhead above the ring stays within size. Size 16 and thickness 2 give radius 6,
        // and the arrow's top corner reaches 7.7 above the centre, inside half = 8.
        float radius = Math.max(1.0F, half - arrowHalf - thickness * 0.15F);
        float start = (float) Math.toRadians(-10.0D);
        float end = (float) Math.toRadians(-90.0D);
        // This goes from -10 to -90 degrees the long way: the sweep is 360 - 80 = 280 degrees.
        // With y pointing down, negative angles lie above the centre. The band therefore runs from
        // just above the right side, around the bottom and left, to the top, leaving an 80-degree
        // gap in the upper right.
        float sweep = TAU + (end - start);
        // Band only; the start gets a round cap and the end an arrowhead.
        if (!arcBand(graphics, centerX, centerY, radius, thickness, start, sweep, color)) {
            return;
        }
        float inner = Math.max(0.0F, radius - thickness);
        float mid = inner + (radius - inner) / 2.0F;
        disc(graphics, centerX + mid * (float) Math.cos(start), centerY + mid * (float) Math.sin(start), thickness / 2.0F, color, true);
        // Arrowhead at the top of the ring, pointing right.
        float baseY = centerY - radius;
        triangle(graphics, centerX + arrowLength, baseY, centerX, baseY - arrowHalf, centerX, baseY + arrowHalf, color);
    }

    /** A download glyph: a down arrow above a baseline. */
    public static void download(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX, centerY - half, centerX, centerY + half * 0.15F, thickness, color);
        line(graphics, centerX - half * 0.55F, centerY - half * 0.30F, centerX, centerY + half * 0.25F, thickness, color);
        line(graphics, centerX + half * 0.55F, centerY - half * 0.30F, centerX, centerY + half * 0.25F, thickness, color);
        line(graphics, centerX - half, centerY + half * 0.72F, centerX + half, centerY + half * 0.72F, thickness, color);
    }

    /** A filter glyph: a wide-mouthed funnel. */
    public static void funnel(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX - half, centerY - half * 0.70F, centerX + half, centerY - half * 0.70F, thickness, color);
        line(graphics, centerX - half, centerY - half * 0.70F, centerX - half * 0.12F, centerY + half * 0.10F, thickness, color);
        line(graphics, centerX + half, centerY - half * 0.70F, centerX + half * 0.12F, centerY + half * 0.10F, thickness, color);
        line(graphics, centerX - half * 0.12F, centerY + half * 0.10F, centerX - half * 0.12F, centerY + half * 0.80F, thickness, color);
        line(graphics, centerX + half * 0.12F, centerY + half * 0.10F, centerX + half * 0.12F, centerY + half * 0.80F, thickness, color);
    }

    /** A trend glyph: a small rising polyline. */
    public static void chartLine(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX - half, centerY + half * 0.70F, centerX - half * 0.25F, centerY - half * 0.10F, thickness, color);
        line(graphics, centerX - half * 0.25F, centerY - half * 0.10F, centerX + half * 0.20F, centerY + half * 0.25F, thickness, color);
        line(graphics, centerX + half * 0.20F, centerY + half * 0.25F, centerX + half, centerY - half * 0.70F, thickness, color);
    }

    /** A clock glyph: a ring with two line-stroked hands. */
    public static void clock(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        // The radius is at least 1 pixel so that tiny sizes still draw a ring.
        float radius = Math.max(1.0F, size / 2.0F);
        ringShape(graphics, centerX, centerY, radius, thickness, color);
        line(graphics, centerX, centerY, centerX, centerY - radius * 0.55F, thickness, color);
        line(graphics, centerX, centerY, centerX + radius * 0.45F, centerY, thickness, color);
    }

    /** A target glyph: a ring around a centre dot. */
    public static void target(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float radius = Math.max(1.0F, size / 2.0F);
        ringShape(graphics, centerX, centerY, radius, thickness, color);
        circle(graphics, centerX, centerY, Math.max(1.0F, radius * 0.28F), color);
    }

    /** A drag glyph: a cross with arrowheads at all four ends. */
    public static void move(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX - half, centerY, centerX + half, centerY, thickness, color);
        line(graphics, centerX, centerY - half, centerX, centerY + half, thickness, color);
        caret(graphics, centerX - half * 0.82F, centerY, half * 0.5F, -2, color);
        caret(graphics, centerX + half * 0.82F, centerY, half * 0.5F, 2, color);
        caret(graphics, centerX, centerY - half * 0.82F, half * 0.5F, -1, color);
        caret(graphics, centerX, centerY + half * 0.82F, half * 0.5F, 1, color);
    }

    /** A delete glyph: a capped bin. */
    public static void trash(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        line(graphics, centerX - half * 0.22F, centerY - half * 0.88F, centerX + half * 0.22F, centerY - half * 0.88F, thickness * 0.85F, color);
        line(graphics, centerX - half * 0.88F, centerY - half * 0.50F, centerX + half * 0.88F, centerY - half * 0.50F, thickness, color);
        line(graphics, centerX - half * 0.68F, centerY - half * 0.50F, centerX - half * 0.52F, centerY + half * 0.82F, thickness, color);
        line(graphics, centerX + half * 0.68F, centerY - half * 0.50F, centerX + half * 0.52F, centerY + half * 0.82F, thickness, color);
        line(graphics, centerX - half * 0.52F, centerY + half * 0.82F, centerX + half * 0.52F, centerY + half * 0.82F, thickness, color);
    }

    /** A database glyph: a filled ellipse on top, two sides, and a lower half-ellipse. */
    public static void database(GuiGraphics graphics, float centerX, float centerY, float size, float thickness, int color) {
        float half = size / 2.0F;
        float radiusX = half * 0.70F;
        float radiusY = half * 0.36F;
        float topY = centerY - half * 0.60F;
        float bottomY = centerY + half * 0.60F;
        // Thickness equal to radiusX makes both inner semi-radii 0, since radiusY is the smaller
        // one. The band then covers the whole ellipse and acts as a fill, and the sweep of TAU
        // suppresses the end-caps.
        ellipseArc(graphics, centerX, topY, radiusX, radiusY, radiusX, 0.0F, TAU, color);
        line(graphics, centerX - radiusX, topY, centerX - radiusX, bottomY, thickness, color);
        line(graphics, centerX + radiusX, topY, centerX + radiusX, bottomY, thickness, color);
        ellipseArc(graphics, centerX, bottomY, radiusX, radiusY, thickness, 0.0F, (float) Math.PI, color);
    }

    /** A filled dot of diameter {@code size}. */
    public static void dot(GuiGraphics graphics, float centerX, float centerY, float size, int color) {
        circle(graphics, centerX, centerY, size / 2.0F, color);
    }

    /** The alert icon of {@link UiGlyph}: a disc, its rim and an exclamation mark, each in its own colour. */
    public static void alert(GuiGraphics graphics, float centerX, float centerY, int disc, int ring, int mark) {
        glyph(graphics, UiGlyph.alertDisc(), centerX, centerY, UiGlyph.ALERT_PX, 0.0F, disc);
        glyph(graphics, UiGlyph.alertRing(), centerX, centerY, UiGlyph.ALERT_PX, 0.0F, ring);
        glyph(graphics, UiGlyph.alertMark(), centerX, centerY, UiGlyph.ALERT_PX, 0.0F, mark);
    }

    /** The loading spinner: a full track under an arc turned by {@code phase} (0..1) of a turn. */
    public static void spinner(GuiGraphics graphics, float centerX, float centerY, float phase, int track, int arc) {
        glyph(graphics, UiGlyph.spinnerTrack(), centerX, centerY, UiGlyph.SPINNER_PX, 0.0F, track);
        glyph(graphics, UiGlyph.spinnerArc(), centerX, centerY, UiGlyph.SPINNER_PX, phase * TAU, arc);
    }

    /**
     * Draws unit-space strokes in a {@code size} square centred on the point, turned by {@code rotation}. Glyph
     * arc radii are stroke centrelines, so the outer radius handed on is the radius plus half the width.
     */
    private static void glyph(GuiGraphics graphics, List<UiGlyph.Stroke> strokes, float centerX, float centerY, float size, float rotation, int color) {
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        for (UiGlyph.Stroke stroke : strokes) {
            switch (stroke) {
                case UiGlyph.Line l -> line(graphics, glyphX(l.x0(), l.y0(), centerX, size, cos, sin), glyphY(l.x0(), l.y0(), centerY, size, cos, sin),
                        glyphX(l.x1(), l.y1(), centerX, size, cos, sin), glyphY(l.x1(), l.y1(), centerY, size, cos, sin), (float) l.width() * size, color);
                case UiGlyph.Dot d -> circle(graphics, glyphX(d.cx(), d.cy(), centerX, size, cos, sin), glyphY(d.cx(), d.cy(), centerY, size, cos, sin),
                        (float) d.radius() * size, color);
                case UiGlyph.Arc a -> arc(graphics, glyphX(a.cx(), a.cy(), centerX, size, cos, sin), glyphY(a.cx(), a.cy(), centerY, size, cos, sin),
                        (float) (a.radius() + a.width() / 2.0D) * size, (float) a.width() * size, (float) a.start() + rotation, (float) (a.end() - a.start()), color);
                case UiGlyph.Ellipse e -> ellipseArc(graphics, glyphX(e.cx(), e.cy(), centerX, size, cos, sin), glyphY(e.cx(), e.cy(), centerY, size, cos, sin),
                        (float) (e.rx() + e.width() / 2.0D) * size, (float) (e.ry() + e.width() / 2.0D) * size, (float) e.width() * size,
                        (float) e.start() + rotation, (float) (e.end() - e.start()), color);
                case UiGlyph.Fill f -> {
                    // A fan from the first vertex; the glyph fills are convex.
                    double[][] v = f.vertices();
                    for (int i = 1; i + 1 < v.length; i++) {
                        triangle(graphics, glyphX(v[0][0], v[0][1], centerX, size, cos, sin), glyphY(v[0][0], v[0][1], centerY, size, cos, sin),
                                glyphX(v[i][0], v[i][1], centerX, size, cos, sin), glyphY(v[i][0], v[i][1], centerY, size, cos, sin),
                                glyphX(v[i + 1][0], v[i + 1][1], centerX, size, cos, sin), glyphY(v[i + 1][0], v[i + 1][1], centerY, size, cos, sin), color);
                    }
                }
            }
        }
    }

    private static float glyphX(double u, double v, float centerX, float size, float cos, float sin) {
        return centerX + ((float) (u - 0.5D) * cos - (float) (v - 0.5D) * sin) * size;
    }

    private static float glyphY(double u, double v, float centerY, float size, float cos, float sin) {
        return centerY + ((float) (u - 0.5D) * sin + (float) (v - 0.5D) * cos) * size;
    }

    /** Radial fan from the corner's circle centre out to {@code startAngle + 90 degrees}. */
    private static void corner(VertexConsumer consumer, Matrix4f pose, float centerX, float centerY, float radius, float startAngle, int top, int bottom, float shapeTop, float shapeHeight, int segments) {
        float step = (float) (Math.PI / 2.0D) / segments;
        // The centre shares the side bands' boundary colour, so there is no seam against them.
        int centerColor = colorAt(top, bottom, centerY - shapeTop, shapeHeight);
        for (int index = 0; index < segments; index++) {
            float a0 = startAngle + step * index;
            float a1 = a0 + step;
            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);
            // Each arc point takes the gradient colour at its own height relative to shapeTop. The
            // gradient therefore continues through the corners instead of using one colour per
            // corner.
            int color0 = colorAt(top, bottom, (centerY + radius * sin0) - shapeTop, shapeHeight);
            int color1 = colorAt(top, bottom, (centerY + radius * sin1) - shapeTop, shapeHeight);
            emitTriangle(consumer, pose, centerX, centerY, centerColor, centerX + radius * cos0, centerY + radius * sin0, color0, centerX + radius * cos1, centerY + radius * sin1, color1);
            float outer = radius + FEATHER;
            emitQuad(consumer, pose, centerX + radius * cos0, centerY + radius * sin0, color0, centerX + radius * cos1, centerY + radius * sin1, color1, centerX + outer * cos1, centerY + outer * sin1, withAlpha(color1, 0.0F), centerX + outer * cos0, centerY + outer * sin0, withAlpha(color0, 0.0F));
        }
    }

    /** A gradient-free slab, used for the border's straight runs. */
    private static void band(VertexConsumer consumer, Matrix4f pose, float x, float y, float width, float height, int color) {
        emitQuad(consumer, pose, x, y, color, x, y + height, color, x + width, y + height, color, x + width, y, color);
    }

    /** Strokes one 90-degree quadrant arc of a ring between {@code radius - thickness} and {@code radius}. */
    private static void ring(VertexConsumer consumer, Matrix4f pose, float centerX, float centerY, float radius, float thickness, float startAngle, int color) {
        float inner = Math.max(0.0F, radius - thickness);
        // The count per quadrant follows the outer radius, so the four quadrants from ringShape
        // together use four times this.
        int segments = segmentsFor(radius);
        float step = (float) (Math.PI / 2.0D) / segments;
        for (int index = 0; index < segments; index++) {
            float a0 = startAngle + step * index;
            float a1 = a0 + step;
            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);
            emitQuad(consumer, pose, centerX + inner * cos0, centerY + inner * sin0, color, centerX + inner * cos1, centerY + inner * sin1, color, centerX + radius * cos1, centerY + radius * sin1, color, centerX + radius * cos0, centerY + radius * sin0, color);
            float outer = radius + FEATHER;
            emitQuad(consumer, pose, centerX + radius * cos0, centerY + radius * sin0, color, centerX + radius * cos1, centerY + radius * sin1, color, centerX + outer * cos1, centerY + outer * sin1, withAlpha(color, 0.0F), centerX + outer * cos0, centerY + outer * sin0, withAlpha(color, 0.0F));
        }
    }

    private static void disc(GuiGraphics graphics, float centerX, float centerY, float radius, int color, boolean feather) {
        if (radius <= 0.0F || isInvisible(color)) {
            return;
        }
        VertexConsumer consumer = consumer(graphics);
        Matrix4f pose = graphics.pose().last().pose();
        // Four times the per-quadrant count, since a disc is a full turn. Radius 2 gives 4 * 4 =
        // 16 slices, and the range runs from 12 to 72.
        int segments = Math.max(MIN_ARC_SEGMENTS, segmentsFor(radius) * 4);
        float step = TAU / segments;
        for (int index = 0; index < segments; index++) {
            float a0 = step * index;
            float a1 = a0 + step;
            emitTriangle(consumer, pose, centerX, centerY, color, centerX + radius * (float) Math.cos(a0), centerY + radius * (float) Math.sin(a0), color, centerX + radius * (float) Math.cos(a1), centerY + radius * (float) Math.sin(a1), color);
            if (feather) {
                float outer = radius + FEATHER;
                emitQuad(consumer, pose, centerX + radius * (float) Math.cos(a0), centerY + radius * (float) Math.sin(a0), color, centerX + radius * (float) Math.cos(a1), centerY + radius * (float) Math.sin(a1), color, centerX + outer * (float) Math.cos(a1), centerY + outer * (float) Math.sin(a1), withAlpha(color, 0.0F), centerX + outer * (float) Math.cos(a0), centerY + outer * (float) Math.sin(a0), withAlpha(color, 0.0F));
            }
        }
    }

    /**
     * All primitives write into the one buffer for RenderType.gui(). Each vertex is transformed by
     * the pose that is current when the drawing call is made.
     */
    private static VertexConsumer consumer(GuiGraphics graphics) {
        return graphics.bufferSource().getBuffer(RenderType.gui());
    }

    /**
     * Emits one triangle, reversing two corners when its cross product is positive. The gui buffer
     * takes quads, so the last corner is emitted twice.
     */
    private static void emitTriangle(VertexConsumer consumer, Matrix4f pose, float ax, float ay, int colorA, float bx, float by, int colorB, float cx, float cy, int colorC) {
        // Same rule as emitQuad: swapping b and c flips the sign, so every triangle leaves with a
        // non-positive cross product. A degenerate (collinear) triangle keeps its given order.
        float cross = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        if (cross > 0.0F) {
            consumer.addVertex(pose, ax, ay, 0.0F).setColor(colorA);
            consumer.addVertex(pose, cx, cy, 0.0F).setColor(colorC);
            consumer.addVertex(pose, bx, by, 0.0F).setColor(colorB);
            consumer.addVertex(pose, bx, by, 0.0F).setColor(colorB);
        } else {
            consumer.addVertex(pose, ax, ay, 0.0F).setColor(colorA);
            consumer.addVertex(pose, bx, by, 0.0F).setColor(colorB);
            consumer.addVertex(pose, cx, cy, 0.0F).setColor(colorC);
            consumer.addVertex(pose, cx, cy, 0.0F).setColor(colorC);
        }
    }

    /** Emits one convex quad, reversing the corner order when its cross product is positive. */
    private static void emitQuad(VertexConsumer consumer, Matrix4f pose, float ax, float ay, int colorA, float bx, float by, int colorB, float cx, float cy, int colorC, float dx, float dy, int colorD) {
        // Only the first three corners decide the winding, so callers must pass the corners in
        // perimeter order (a, b, c, d around the outline) and the quad must be convex. A
        // self-crossing order or a concave quad is emitted as given. When a, b and c are collinear
        // the cross product is 0 and the corners keep their order.
        float cross = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        // A positive cross product emits a, d, c, b, which walks the same outline the other way.
        // Every quad therefore leaves here with the same winding, whichever order the caller used.
        if (cross > 0.0F) {
            consumer.addVertex(pose, ax, ay, 0.0F).setColor(colorA);
            consumer.addVertex(pose, dx, dy, 0.0F).setColor(colorD);
            consumer.addVertex(pose, cx, cy, 0.0F).setColor(colorC);
            consumer.addVertex(pose, bx, by, 0.0F).setColor(colorB);
        } else {
            consumer.addVertex(pose, ax, ay, 0.0F).setColor(colorA);
            consumer.addVertex(pose, bx, by, 0.0F).setColor(colorB);
            consumer.addVertex(pose, cx, cy, 0.0F).setColor(colorC);
            consumer.addVertex(pose, dx, dy, 0.0F).setColor(colorD);
        }
    }

    /** About 1.6 segments per pixel of radius, clamped to the segment bounds. */
    private static int segmentsFor(float radius) {
        // Worked values: radius 1 gives ceil(1.6) = 2, raised to 3. Radius 4 gives ceil(6.4) = 7.
        // Radius 12 gives 20, capped at 18. A zero or negative radius yields 3.
        return Math.clamp((int) Math.ceil(radius * 1.6F), MIN_ARC_SEGMENTS, MAX_ARC_SEGMENTS);
    }

    private static int colorAt(int top, int bottom, float offset, float height) {
        // A zero-height or single-colour gradient returns top directly, which also avoids dividing
        // by zero.
        return height <= 0.0F || top == bottom ? top : UiTheme.mix(top, bottom, offset / height);
    }

    /**
     * Only alpha 0 counts as invisible; any alpha from 1 up still draws.
     */
    private static boolean isInvisible(int color) {
        return color >>> 24 == 0;
    }

    /**
     * Replaces the alpha byte rather than scaling it. withAlpha(0x80112233, 0.25F) gives
     * 0x40112233, and 0.5F gives round(127.5) = 128, which is 0x80 again. Alpha is clamped to [0,
     * 1] first. A colour that is already fully transparent is returned unchanged, so the fringes
     * of an invisible colour stay invisible.
     */
    private static int withAlpha(int color, float alpha) {
        if ((color >>> 24 & 0xFF) == 0) {
            return color;
        }
        return Math.round(Math.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24 | color & 0x00FFFFFF;
    }
}
