package io.ixlaro.damagestats.client.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared glyph model: the {@link Stroke} primitives, stroke weight, texture scale and sizes for the
 * icons, plus the procedural geometry (spinner, check, alert, corner frames and common icons).
 */
public final class UiGlyph {
    /**
     * Holder for constants and geometry factories only; never instantiated.
     */
    private UiGlyph() {
    }

    /** Stroke thickness in icon units (1.0 = full icon size). */
    public static final double STROKE = 0.09;

    /** Supersampling factor of baked glyph textures over the logical size. */
    public static final int TEXTURE_SCALE = 32;
    /** Square icon edge in logical px. */
    public static final int ICON_PX = 26;
    /** Spinner edge in logical px. */
    public static final int SPINNER_PX = 14;
    /** Frames of the check animation. */
    public static final int CHECK_FRAMES = 9;
    /** Alert disc edge in logical px. */
    public static final int ALERT_PX = 26;
    /** Tile edge in texture px (26 logical px at {@link #TEXTURE_SCALE}). */
    public static final int TILE = ICON_PX * TEXTURE_SCALE;
    /** Corner radii used for the corner glyphs. */
    public static final int[] CORNER_RADII = {1, 2, 3, 4, 6};

    /** A unit-space path primitive, scaled to pixels at draw time. */
    public sealed interface Stroke permits Line, Arc, Dot, Ellipse, Fill {
    }

    public record Line(double x0, double y0, double x1, double y1, double width) implements Stroke {
        /**
         * Uses the shared STROKE width.
         */
        public Line(double x0, double y0, double x1, double y1) {
            this(x0, y0, x1, y1, STROKE);
        }
    }

    public record Arc(double cx, double cy, double radius, double start, double end, double width)
            implements Stroke {
        /**
         * Uses the shared STROKE width.
         */
        public Arc(double cx, double cy, double radius, double start, double end) {
            this(cx, cy, radius, start, end, STROKE);
        }
    }

    public record Dot(double cx, double cy, double radius) implements Stroke {
    }

    public record Ellipse(double cx, double cy, double rx, double ry, double start, double end, double width)
            implements Stroke {
        /**
         * Uses the shared STROKE width.
         */
        public Ellipse(double cx, double cy, double rx, double ry, double start, double end) {
            this(cx, cy, rx, ry, start, end, STROKE);
        }
    }

    /** A filled polygon in unit space. */
    public record Fill(double[][] vertices) implements Stroke {
    }

    // --- spinner --------------------------------------------------------------------

    // Ring width and radius keep the stroke inside the unit square.
    private static final double SPINNER_WIDTH = 2.0 / 14.0;
    /**
     * Radius plus half the width: 0.4286 + 0.0714 = 0.5, so the ring's outer edge touches the tile
     * edge.
     */
    private static final double SPINNER_RADIUS = 0.5 - SPINNER_WIDTH / 2.0;
    private static final double SPINNER_SWEEP = Math.PI * 0.55;

    /**
     * Full circle at the same radius and width as the moving arc, drawn underneath it.
     */
    public static List<Stroke> spinnerTrack() {
        return List.of(new Arc(0.5, 0.5, SPINNER_RADIUS, 0.0, Math.PI * 2.0, SPINNER_WIDTH));
    }

    /** The moving part of the spinner: a partial arc starting at angle 0. */
    public static List<Stroke> spinnerArc() {
        return List.of(new Arc(0.5, 0.5, SPINNER_RADIUS, 0.0, SPINNER_SWEEP, SPINNER_WIDTH));
    }

    // --- check ----------------------------------------------------------------------

    // Check points: the short arm runs from left to bottom, the long arm from bottom to right.
    private static final double[] CHECK_LEFT = {0.26, 0.50};
    private static final double[] CHECK_BOTTOM = {0.44, 0.68};
    private static final double[] CHECK_RIGHT = {0.76, 0.34};
    private static final double CHECK_WIDTH = 1.6 / 11.0;

    /** Two-stroke check drawn up to {@code progress} 0..1 (short arm first, then the long one). */
    public static List<Stroke> check(double progress) {
        // The first half of progress draws the short arm and the second half the long one. At
        // progress 0.75, leftT = 1 and rightT = 0.5.
        double leftT = Math.min(1.0, progress * 2.0);
        double rightT = Math.max(0.0, progress * 2.0 - 1.0);
        List<Stroke> s = new ArrayList<>(2);
        // At progress <= 0 both arms are skipped and the list is empty.
        if (leftT > 0) {
            s.add(new Line(CHECK_LEFT[0], CHECK_LEFT[1],
                    lerp(CHECK_LEFT[0], CHECK_BOTTOM[0], leftT),
                    lerp(CHECK_LEFT[1], CHECK_BOTTOM[1], leftT), CHECK_WIDTH));
        }
        if (rightT > 0) {
            s.add(new Line(CHECK_BOTTOM[0], CHECK_BOTTOM[1],
                    lerp(CHECK_BOTTOM[0], CHECK_RIGHT[0], rightT),
                    lerp(CHECK_BOTTOM[1], CHECK_RIGHT[1], rightT), CHECK_WIDTH));
        }
        return s;
    }

    // --- alert -----------------------------------------------------------------------

    /** Alert disc: a filled circle covering the whole tile. */
    public static List<Stroke> alertDisc() {
        return List.of(new Dot(0.5, 0.5, 0.5));
    }

    /** Thin ring along the edge of the alert disc. */
    private static final double ALERT_RING = 1.0 / 26.0;

    public static List<Stroke> alertRing() {
        // The radius is pulled in by half the ring width so the stroke's outer edge lies on the
        // disc edge at 0.5. ALERT_RING is one logical px at ALERT_PX 26.
        return List.of(new Ellipse(0.5, 0.5, 0.5 - ALERT_RING / 2.0, 0.5 - ALERT_RING / 2.0,
                0.0, Math.PI * 2.0, ALERT_RING));
    }

    /** Exclamation mark: a vertical bar above a dot. */
    public static List<Stroke> alertMark() {
        return List.of(
                new Line(0.5, 7.0 / 26.0, 0.5, 0.5, 2.0 / 26.0),
                new Dot(0.5, 18.0 / 26.0, 1.2 / 26.0));
    }

    private static double lerp(double from, double to, double t) {
        return from + (to - from) * t;
    }

    // --- corner geometry ------------------------------------------------------------

    /** Fill of a (2n+1)-unit square rounded at radius n. */
    public static List<Stroke> cornerFace(int radius) {
        // radius 2 gives size 5 and a fillet of 2/5 = 0.4 of the unit square. radius 0 collapses
        // each fillet onto its corner as repeated points.
        double size = 2 * radius + 1;
        double[][] square = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        return List.of(new Fill(sampleRoundedPolygon(square, radius / size, 8)));
    }

    /** One-unit-wide border of a (2n+1)-unit square rounded at radius n. */
    public static List<Stroke> cornerRing(int radius) {
        double size = 2 * radius + 1;
        // Half a unit in, so the one-unit-wide line is centred on the outermost unit.
        double inset = 0.5 / size;
        double far = 1.0 - inset;
        // Centreline radius of the corner arcs. For radius 2: size 5, inset 0.1, far 0.9, arc 0.3,
        // width 0.2.
        double arc = (radius - 0.5) / size;
        double width = 1.0 / size;
        return List.of(
                new Line(inset + arc, inset, far - arc, inset, width),   // top
                new Line(far, inset + arc, far, far - arc, width),        // right
                new Line(far - arc, far, inset + arc, far, width),        // bottom
                new Line(inset, far - arc, inset, inset + arc, width),    // left
                new Arc(inset + arc, inset + arc, arc, Math.PI, 3 * Math.PI / 2, width),     // TL
                new Arc(far - arc, inset + arc, arc, 3 * Math.PI / 2, 2 * Math.PI, width),   // TR
                new Arc(far - arc, far - arc, arc, 0, Math.PI / 2, width),                   // BR
                new Arc(inset + arc, far - arc, arc, Math.PI / 2, Math.PI, width));          // BL
    }

    // --- triangle carets ------------------------------------------------------------

    /** Filled rounded triangle: -2 points left, -1 up, 1 down, anything else right. */
    public static List<Stroke> caret(int direction) {
        // Each triangle is inset from the tile edges so the 0.08 fillets stay inside the unit
        // square.
        double[][] tri = switch (direction) {
            case -1 -> new double[][]{{0.5, 0.28}, {0.2, 0.68}, {0.8, 0.68}};
            case -2 -> new double[][]{{0.28, 0.5}, {0.68, 0.2}, {0.68, 0.8}};
            case 1 -> new double[][]{{0.5, 0.72}, {0.2, 0.32}, {0.8, 0.32}};
            default -> new double[][]{{0.72, 0.5}, {0.32, 0.2}, {0.32, 0.8}};
        };
        return List.of(new Fill(sampleRoundedPolygon(tri, 0.08, 8)));
    }

    /**
     * Convex polygon with each vertex filleted at {@code radius}: the tangent points sit
     * radius/tan(half-angle) from the corner and the arc center radius/sin(half-angle) along
     * the bisector; each arc is sampled with {@code segments} steps.
     */
    private static double[][] sampleRoundedPolygon(double[][] vertices, double radius, int segments) {
        // Output has n * (segments + 1) points, traced in the same order as the input vertices.
        int n = vertices.length;
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double[] prev = vertices[(i - 1 + n) % n];
            double[] cur = vertices[i];
            double[] next = vertices[(i + 1) % n];
            double ux = prev[0] - cur[0];
            double uy = prev[1] - cur[1];
            double vx = next[0] - cur[0];
            double vy = next[1] - cur[1];
            // Adjacent vertices must differ; a zero-length edge divides by zero here.
            double ul = Math.hypot(ux, uy);
            double vl = Math.hypot(vx, vy);
            ux /= ul;
            uy /= ul;
            vx /= vl;
            vy /= vl;
            // The clamp keeps rounding error from pushing the dot product outside [-1, 1], which
            // would make acos return NaN.
            double theta = Math.acos(Math.max(-1.0, Math.min(1.0, ux * vx + uy * vy)));
            double h = theta / 2.0;
            // For a 90° corner, h = 45°, so t = radius and d = radius * √2. radius must not exceed
            // what the shorter adjacent edge leaves room for, or neighbouring fillets overlap.
            double t = radius / Math.tan(h); // tangent distance from the corner
            double d = radius / Math.sin(h); // corner-to-center distance
            double p1x = cur[0] + ux * t;
            double p1y = cur[1] + uy * t;
            double p2x = cur[0] + vx * t;
            double p2y = cur[1] + vy * t;
            double bx = ux + vx;
            double by = uy + vy;
            double bl = Math.hypot(bx, by);
            double ccx = cur[0] + bx / bl * d;
            double ccy = cur[1] + by / bl * d;
            double a1 = Math.atan2(p1y - ccy, p1x - ccx);
            double a2 = Math.atan2(p2y - ccy, p2x - ccx);
            // The fillet of a convex corner spans π - theta, under π. Wrapping into [-π, π]
            // therefore always picks that short arc, whichever winding the polygon has.
            double sweep = a2 - a1;
            while (sweep > Math.PI) {
                sweep -= 2 * Math.PI;
            }
            while (sweep < -Math.PI) {
                sweep += 2 * Math.PI;
            }
            for (int k = 0; k <= segments; k++) {
                double a = a1 + sweep * k / segments;
                points.add(new double[]{ccx + radius * Math.cos(a), ccy + radius * Math.sin(a)});
            }
        }
        return points.toArray(new double[0][]);
    }

    // --- chevrons -------------------------------------------------------------------

    /** Horizontal chevron ({@code <} for negative, {@code >} otherwise). */
    public static List<Stroke> chevron(int direction) {
        // direction 0 counts as positive and points right.
        double tipX = direction < 0 ? 0.4 : 0.6;
        double armX = direction < 0 ? 0.6 : 0.4;
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(armX, 0.30, tipX, 0.50));
        s.add(new Line(tipX, 0.50, armX, 0.70));
        return s;
    }

    /** Vertical chevron; negative {@code direction} points up, otherwise down. */
    public static List<Stroke> chevronVertical(int direction) {
        // With y down, a tip at 0.4 above arms at 0.6 points up.
        double tipY = direction < 0 ? 0.4 : 0.6;
        double armY = direction < 0 ? 0.6 : 0.4;
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(0.30, armY, 0.50, tipY));
        s.add(new Line(0.50, tipY, 0.70, armY));
        return s;
    }

    // --- other common icons ----------------------------------------------------------------------------------------------------

    public static List<Stroke> cross() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(0.30, 0.30, 0.70, 0.70));
        s.add(new Line(0.70, 0.30, 0.30, 0.70));
        return s;
    }

    public static List<Stroke> ellipsis() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Dot(0.20, 0.5, 0.10));
        s.add(new Dot(0.50, 0.5, 0.10));
        s.add(new Dot(0.80, 0.5, 0.10));
        return s;
    }

    public static List<Stroke> refresh() {
        double cx = 0.5;
        double cy = 0.5;
        double r = 0.30;
        double start = Math.toRadians(0.0);
        double end = Math.toRadians(270.0);
        // At 270° with y down, the arc ends at the top, (0.5, 0.2).
        double ex = cx + r * Math.cos(end);
        double ey = cy + r * Math.sin(end);
        // Tangent at the arc end, (1, 0) here, so the arrowhead points right.
        double tx = -Math.sin(end);
        double ty = Math.cos(end);
        double nx = Math.cos(end);
        double ny = Math.sin(end);
        // The head base sits 0.05 inside the arc, at (0.5, 0.25). Its tip is at (0.7, 0.25) and
        // its back corners at y 0.11 and 0.39.
        double baseX = ex - 0.05 * nx;
        double baseY = ey - 0.05 * ny;
        double tipLen = 0.20;
        double halfWidth = 0.14;
        double[][] head = {
                {baseX + tipLen * tx, baseY + tipLen * ty},
                {baseX + halfWidth * nx, baseY + halfWidth * ny},
                {baseX - halfWidth * nx, baseY - halfWidth * ny}
        };
        List<Stroke> s = new ArrayList<>();
        s.add(new Arc(cx, cy, r, start, end));
        s.add(new Fill(head));
        return s;
    }

    public static List<Stroke> download() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(0.5, 0.20, 0.5, 0.64));
        s.add(new Line(0.34, 0.48, 0.5, 0.64));
        s.add(new Line(0.66, 0.48, 0.5, 0.64));
        // With y down, 20°..160° is the lower arc, a tray under the arrow reaching y 0.86.
        s.add(new Arc(0.5, 0.60, 0.26, Math.toRadians(20.0), Math.toRadians(160.0)));
        return s;
    }

    public static List<Stroke> funnel() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(0.18, 0.26, 0.82, 0.26));
        s.add(new Line(0.18, 0.26, 0.5, 0.5));
        s.add(new Line(0.82, 0.26, 0.5, 0.5));
        s.add(new Line(0.5, 0.5, 0.5, 0.84));
        return s;
    }

    public static List<Stroke> chartLine() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(0.20, 0.78, 0.80, 0.78));
        s.add(new Line(0.20, 0.22, 0.20, 0.78));
        s.add(new Line(0.30, 0.66, 0.46, 0.40));
        s.add(new Line(0.46, 0.40, 0.58, 0.56));
        s.add(new Line(0.58, 0.56, 0.80, 0.26));
        return s;
    }

    public static List<Stroke> clock() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Arc(0.5, 0.5, 0.30, 0.0, Math.PI * 2.0));
        // The hand pointing up is 0.16 long and the one pointing right 0.14.
        s.add(new Line(0.5, 0.5, 0.5, 0.34));
        s.add(new Line(0.5, 0.5, 0.64, 0.5));
        return s;
    }

    public static List<Stroke> target() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Arc(0.5, 0.5, 0.30, 0.0, Math.PI * 2.0));
        s.add(new Dot(0.5, 0.5, 0.10));
        return s;
    }

    public static List<Stroke> move() {
        double c = 0.5;
        double lo = 0.16;
        double hi = 0.84;
        double armLen = 0.16;
        double spread = Math.toRadians(40.0);
        List<Stroke> s = new ArrayList<>();
        s.add(new Line(c, lo, c, hi));
        s.add(new Line(lo, c, hi, c));
        double[][] tips = {{c, lo}, {c, hi}, {lo, c}, {hi, c}};
        // Each angle points from its tip back toward the centre. Arms open ±40° from it, giving 2
        // + 8 = 10 lines.
        double[] backs = {Math.PI / 2.0, -Math.PI / 2.0, 0.0, Math.PI};
        for (int i = 0; i < 4; i++) {
            double[] tip = tips[i];
            double back = backs[i];
            for (double sign : new double[]{1.0, -1.0}) {
                double a = back + sign * spread;
                s.add(new Line(tip[0], tip[1], tip[0] + armLen * Math.cos(a), tip[1] + armLen * Math.sin(a)));
            }
        }
        return s;
    }

    public static List<Stroke> trash() {
        List<Stroke> s = new ArrayList<>();
        // brim extends past the body
        s.add(new Line(0.18, 0.32, 0.82, 0.32));
        // handle
        s.add(new Line(0.40, 0.32, 0.40, 0.20));
        s.add(new Line(0.40, 0.20, 0.60, 0.20));
        s.add(new Line(0.60, 0.20, 0.60, 0.32));
        // can: slightly tapered body (top wider than bottom)
        s.add(new Line(0.26, 0.32, 0.32, 0.82));
        s.add(new Line(0.74, 0.32, 0.68, 0.82));
        s.add(new Line(0.32, 0.82, 0.68, 0.82));
        // two vertical ribs
        s.add(new Line(0.42, 0.44, 0.42, 0.70));
        s.add(new Line(0.58, 0.44, 0.58, 0.70));
        return s;
    }

    /**
     * Database stack: a full top ellipse, two side lines, and the lower halves of two more
     * ellipses as the middle band and the bottom.
     */
    public static List<Stroke> database() {
        List<Stroke> s = new ArrayList<>();
        s.add(new Ellipse(0.50, 0.22, 0.30, 0.14, 0.0, Math.PI * 2.0));
        s.add(new Line(0.20, 0.22, 0.20, 0.74));
        s.add(new Line(0.80, 0.22, 0.80, 0.74));
        // 0..π is the lower half with y down, so only the visible front of each lower band is
        // drawn. The side lines end at the bottom ellipse's centre line.
        s.add(new Ellipse(0.50, 0.46, 0.30, 0.14, 0.0, Math.PI));
        s.add(new Ellipse(0.50, 0.74, 0.30, 0.14, 0.0, Math.PI));
        return s;
    }
}
