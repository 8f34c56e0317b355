/*
 * Checks the pure helpers behind the mod's interface against exact numbers: row packing and rect
 * carving, scroll clamping and easing, text truncation, colour and timing math, button colours,
 * atlas regions, glyph strokes and the vertex output of draw calls. Time comes from a fake
 * millisecond clock that feeds Util.timeSource. Drawing is measured by counting vertices, or by
 * recording their positions and colours through a GuiGraphics whose buffer stores each vertex.
 */
package io.ixlaro.damagestats.client.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.VertexConsumer;
import io.ixlaro.damagestats.client.ui.UiAtlas.Region;
import io.ixlaro.damagestats.client.ui.UiAtlas.Sheet;
import io.ixlaro.damagestats.client.ui.UiButtonColors.Palette;
import io.ixlaro.damagestats.client.ui.UiGlyph.Stroke;
import io.ixlaro.damagestats.client.ui.UiLayout.Rect;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UiGeometryTest {
    /**
     * The fake time in milliseconds that the clock lambda reads.
     */
    static long now = 1_000_000;

    static void at(long ms) {
        // Sets an absolute time; the lambda converts milliseconds to the nanoseconds that
        // Util.timeSource reports.
        now = ms;
        Util.timeSource = () -> now * 1_000_000;
    }

    @AfterEach
    void realClock() { Util.timeSource = System::nanoTime; }

    /**
     * Turns x, width pairs into rects at y 0 with height 10, matching the 10 px height of the
     * source rects.
     */
    static List<Rect> xw(int... xw) {
        List<Rect> out = new ArrayList<>();
        for (int i = 0; i < xw.length; i += 2) { out.add(new Rect(xw[i], 0, xw[i + 1], 10)); }
        return out;
    }

    @Test
    void layoutRowPacksFillsAndSqueezes() {
        Rect a = new Rect(0, 0, 100, 10);
        // 100 - 2 gaps = 92 shared by 3 fills: 30, 30, 32
        assertEquals(xw(0, 30, 34, 30, 68, 32), UiLayout.row(a, 4, 3));
        // The fixed items take 20 + 30 and the two 4 px gaps take 8, leaving 42 of the 100 for the
        // fill, so the x positions are 0, 24 and 70.
        assertEquals(xw(0, 20, 24, 42, 70, 30), UiLayout.row(a, 4, 20, UiLayout.FILL, 30));
        // 120 into 96: 60 * 96 / 120 = 48, the last takes the rest
        assertEquals(xw(0, 48, 52, 48), UiLayout.row(a, 4, 60, 60));
        // The 20 + 4 + 20 = 44 px run ends at 110, the right edge of the rect at x 10, so it
        // starts at 66.
        assertEquals(xw(66, 20, 90, 20), UiLayout.rowRight(new Rect(10, 0, 100, 10), 4, 20, 20));
        // Asking for zero fill items yields no rects.
        assertEquals(List.of(), UiLayout.row(a, 4, 0));
        // a too-wide item is clamped; lines run past the bottom
        assertEquals(List.of(new Rect(0, 0, 20, 10), new Rect(22, 0, 20, 10), new Rect(0, 12, 20, 10),
                new Rect(0, 24, 50, 10)), UiLayout.wrap(new Rect(0, 0, 50, 5), 2, 10, 20, 20, 20, 80));
    }

    @Test
    void layoutRectCarvesAndClamps() {
        Rect r = new Rect(10, 20, 20, 40);
        // An inset of 15 on each side would leave -10 px, so the width stops at 0 and x moves to
        // 25.
        assertEquals(new Rect(25, 20, 0, 40), r.inset(15, 0));
        assertEquals(new Rect(10, 20, 20, 5), r.takeTop(5));
        assertEquals(new Rect(10, 55, 20, 5), r.takeBottom(5));
        assertEquals(new Rect(25, 20, 5, 40), r.takeRight(5));
        // Dropping 5 px plus a 3 px gap moves the top to 28 and leaves 40 - 8 = 32.
        assertEquals(new Rect(10, 28, 20, 32), r.dropTop(5, 3));
        // Dropping 60 px from a 40 px rect leaves height 0 at the same top.
        assertEquals(new Rect(10, 20, 20, 0), r.dropBottom(30, 30));
        // The left and top edges count as inside, while x 30 and y 60, the right and bottom edges,
        // do not.
        assertTrue(r.contains(10, 20) && r.contains(29.9, 59.9));
        assertFalse(r.contains(30, 20) || r.contains(10, 60));
    }

    @Test
    void scrollClampsAndReveals() {
        UiScroll s = new UiScroll();
        // 240 px of content in a 40 px viewport allows offsets from 0 to 200.
        s.measure(240, 40);
        s.scrollTo(500);
        assertEquals(200, s.target());
        s.scrollTo(-5);
        assertEquals(0, s.target());
        // A negative direction scrolls down one 24 px step per unit, so -1 then -2 reaches 72, and
        // +1 comes back to 48.
        s.scrollBy(-1, 24);
        s.scrollBy(-2, 24);
        assertEquals(72, s.target());
        s.scrollBy(1, 24);
        assertEquals(48, s.target());
        // Row 10 of height 12 spans 120 to 132.
        s.reveal(10, 12); // bottom 132 aligned to the viewport's bottom
        assertEquals(92, s.target());
        // Row 2 spans 24 to 36, which is above the offset of 92.
        s.reveal(2, 12); // above: aligned by its top
        assertEquals(24, s.target());
        s.reveal(3, 12); // visible: stays
        assertEquals(24, s.target());
        // Shrinking the content to 50 lowers the maximum to 10, and the target is clamped to it.
        s.measure(50, 40);
        assertEquals(10, s.target());
        // 30 px of content fits in the 40 px viewport, so there is nothing to scroll and the
        // target resets to 0.
        s.measure(30, 40);
        assertFalse(s.scrollable());
        assertEquals(0, s.target());
    }

    /**
     * Moves the clock, advances the theme's frame timer and returns the seconds it measured for
     * that frame.
     */
    static float tickAt(long ms) {
        at(ms);
        UiTheme.tick();
        return UiTheme.delta();
    }

    static void frame(UiScroll s, int ms) {
        // Advances the clock relative to now, then lets the scroll take one eased step.
        tickAt(now + ms);
        s.tick();
    }

    static int drawn(Consumer<GuiGraphics> draw) {
        // Counts the vertices a single draw call emits on a fresh GuiGraphics from the widget
        // tests.
        GuiGraphics gg = UiWidgetsTest.g();
        draw.accept(gg);
        return gg.vertexCount();
    }

    @Test
    void scrollEasesAndIndicatorFades() {
        UiScroll s = new UiScroll();
        s.measure(240, 40);
        frame(s, 0);
        // With no scrolling so far, the indicator stays hidden.
        frame(s, 100);
        assertFalse(s.indicatorVisible());
        s.scrollTo(100);
        frame(s, 70); // 1 - e^-1 of the way
        // 100 × 0.632 is about 63.2, shown as 63.
        assertEquals(63, s.offset());
        assertTrue(s.indicatorVisible());
        for (int i = 0; i < 10; i++) { frame(s, 70); }
        assertEquals(100, s.offset());
        // Two idle seconds fade the indicator out, and rendering it then emits no vertices.
        for (int i = 0; i < 20; i++) { frame(s, 100); }
        assertFalse(s.indicatorVisible());
        assertEquals(0, drawn(gg -> s.renderIndicator(gg, new Rect(0, 0, 3, 40))));
    }

    @Test
    void textTruncation() {
        Component t = Component.literal("ABCDEFGHIJ");
        // At 6 px per plain character, four letters plus the ellipsis fit in 30 px.
        assertEquals("ABCD\u2026", UiText.truncate(t, 30).getString());
        // Text that already fits comes back as the same instance, not a copy.
        assertSame(t, UiText.truncate(t, 60));
        // A zero width leaves nothing, not even an ellipsis.
        assertEquals("", UiText.truncate(t, 0).getString());
        Component five = Component.literal("ABCDE"); // 30 plain, 35 bold
        assertSame(five, UiText.truncate(five, 30));
        // Bold characters are 7 px wide, so ABCDE is 35 px, and only three letters plus the
        // ellipsis fit in 30 px.
        assertEquals("ABC\u2026", UiText.truncateBold(five, 30).getString());
        // When no letter fits, the ellipsis alone is returned.
        assertEquals("\u2026", UiText.truncateBold(Component.literal("AB"), 5).getString());
    }

    @Test
    void themeColourAndAnimationMath() {
        // Halfway between 0x00 and 0xFF in every channel, alpha included, gives 0x80.
        assertEquals(0x80808080, UiTheme.mix(0, 0xFFFFFFFF, 0.5f));
        // Only the alpha byte is scaled, 0xC8 = 200 to 100 = 0x64; the colour bytes stay.
        assertEquals(0x64123456, UiTheme.alpha(0xC8123456, 0.5f));
        // At these arguments the value moves 0.016 / 0.1 = 0.16 of the way in one step.
        assertEquals(0.16f, UiTheme.approach(0, 1, 0.1f, 0.016f), 1e-6);
        // From 0.95 the same step would overshoot, so the value stops at the target of 1.
        assertEquals(1f, UiTheme.approach(0.95f, 1, 0.1f, 0.016f));
        assertEquals(0.75f, UiTheme.easeOut(0.5f));
        // The screen alpha is reset before the assertion, so a failing check cannot leave other
        // tests drawing at half opacity.
        UiTheme.setScreenAlpha(0.5f);
        int faded = UiTheme.fade(0xFF123456);
        UiTheme.setScreenAlpha(1f);
        assertEquals(0x80123456, faded);
        // The first tick only sets the reference time for the following ones.
        tickAt(5_000);
        assertEquals(0.016f, tickAt(5_016), 1e-6);
        assertEquals(0.1f, tickAt(5_266)); // a 250 ms gap counts as 0.1 s
        // A clock that goes backwards, from 5 266 to 5 200 ms, yields a delta of 0.
        assertEquals(0f, tickAt(5_200));
    }

    @Test
    void buttonColoursPerVariantAndState() {
        Palette p = new Palette(0xFF3FC7E0, 0xFF74E2F5, 0xFF06141A, 0xFF7CC4D6, 0xC0151B23, 0xD11B232C,
                0xE6222B36, 0xB30C1016, 0xFFE0575B, 0xFFF07F82, 0x2EE0575B, 0xFF323E4B, -1,
                0xFF9DAEBF, 0xFF68788A, 0xFF434E5A);
        // Solid forces the alpha byte to 0xFF and keeps the colour bytes.
        assertEquals(0xFF123456, UiButtonColors.solid(0x00123456));
        assertEquals(0xFF34A3B8, UiButtonColors.fill(p, 0, true, true)); // accent 18% toward black
        // Variant 2 with both flags false gets a fill of 0, which is fully transparent.
        assertEquals(0, UiButtonColors.fill(p, 2, false, false));
        assertEquals(0xFF31232B, UiButtonColors.fill(p, 3, false, false)); // surface 14% toward danger
        // Variant 0 gets no border colour in this state.
        assertEquals(0, UiButtonColors.border(p, 0, true));
        assertEquals(p.textMuted(), UiButtonColors.text(p, 2, false));
        assertEquals(p.dangerBright(), UiButtonColors.icon(p, 3));
    }

    @Test
    void atlasPlacesRegionsFourToARow() {
        // corner cells (2 * 6 + 1) * 32 = 416; radius 2 fills (2 * 2 + 1) * 32
        assertEquals(new Region(Sheet.FACE, 416, 0, 160, 160), UiAtlas.region("face_2"));
        assertEquals(new Region(Sheet.RING, 0, 416, 416, 416), UiAtlas.region("ring_6"));
        // Four 416 px cells to a row make the face sheet 1664 px wide.
        assertEquals(1664, UiAtlas.width(Sheet.FACE));
        // Trash is the cell in column 1, row 2 of 832 px cells, so it starts at 832, 1664, and its
        // sheet is 3 × 832 = 2496 px tall.
        assertEquals(new Region(Sheet.ACTION, 832, 1664, 832, 832), UiAtlas.region("trash"));
        assertEquals(2496, UiAtlas.height(Sheet.ACTION));
        // An unknown region name is rejected with an exception, not a default region.
        assertThrows(IllegalArgumentException.class, () -> UiAtlas.region("nope"));
        // In these three cases the baked radius is never above the requested one: 5.5 gives 4, 6
        // gives 6 and 0.9 gives 0.
        assertEquals(4, UiAtlas.bakedRadius(5.5f));
        assertEquals(6, UiAtlas.bakedRadius(6f));
        assertEquals(0, UiAtlas.bakedRadius(0.9f));
    }

    /**
     * Casts to a line, so the test fails if the stroke has another shape, then compares both end
     * points to within 1e-9.
     */
    static void line(Stroke s, double... xy) {
        UiGlyph.Line l = (UiGlyph.Line) s;
        assertArrayEquals(xy, new double[] {l.x0(), l.y0(), l.x1(), l.y1()}, 1e-9);
    }

    @Test
    void glyphGeometry() {
        // Progress 0 draws no stroke at all.
        assertEquals(List.of(), UiGlyph.check(0));
        List<Stroke> check = UiGlyph.check(0.75); // short arm whole, long arm half way
        line(check.get(0), 0.26, 0.5, 0.44, 0.68);
        line(check.get(1), 0.44, 0.68, 0.6, 0.51);
        UiGlyph.Arc track = (UiGlyph.Arc) UiGlyph.spinnerTrack().get(0);
        // The track's outer edge, its radius plus half its width, reaches 0.5, the edge of the
        // unit tile.
        assertEquals(0.5, track.radius() + track.width() / 2, 1e-9);
        UiGlyph.Ellipse ring = (UiGlyph.Ellipse) UiGlyph.alertRing().get(0);
        // The ring's outer edge along x likewise reaches the tile edge.
        assertEquals(0.5, ring.rx() + ring.width() / 2, 1e-9);
        line(UiGlyph.cornerRing(2).get(0), 0.4, 0.1, 0.6, 0.1); // inset 0.1, arc 0.3
        double[][] face = ((UiGlyph.Fill) UiGlyph.cornerFace(2).get(0)).vertices();
        assertEquals(36, face.length); // 4 corners * 9 points
        // The first corner runs from (0, 0.4) to (0.4, 0) over its nine points.
        assertArrayEquals(new double[] {0, 0.4}, face[0], 1e-9);
        assertArrayEquals(new double[] {0.4, 0}, face[8], 1e-9);
    }

    static final int RED = 0xFFE0575B;

    @Test
    void drawEmitsGeometryButNothingForTransparent() {
        // Each entry draws one primitive in the colour it is handed, so the loop can try the same
        // shapes opaque and transparent.
        List<BiConsumer<GuiGraphics, Integer>> all = List.of(
                (gg, c) -> UiDraw.rect(gg, 0, 0, 9, 9, c),
                (gg, c) -> UiDraw.roundedRect(gg, 0, 0, 20, 20, 4, c),
                (gg, c) -> UiDraw.roundedBorder(gg, 0, 0, 20, 20, 4, 1, c),
                (gg, c) -> UiDraw.shadow(gg, 0, 0, 20, 20, 4, 4, 2, c),
                (gg, c) -> UiDraw.sector(gg, 5, 5, 5, 0, 2, c),
                (gg, c) -> UiDraw.arc(gg, 5, 5, 5, 1, 0, 2, c),
                (gg, c) -> UiDraw.ellipseArc(gg, 5, 5, 6, 3, 1, 0, 2, c),
                (gg, c) -> UiDraw.triangle(gg, 0, 0, 9, 0, 0, 9, c),
                (gg, c) -> UiDraw.quad(gg, 0, 0, 9, 0, 9, 9, 0, 9, c),
                (gg, c) -> UiDraw.line(gg, 0, 0, 9, 9, 1, c),
                (gg, c) -> UiDraw.dot(gg, 5, 5, 4, c));
        for (BiConsumer<GuiGraphics, Integer> d : all) {
            int n = drawn(gg -> d.accept(gg, RED));
            assertTrue(n > 0 && n % 4 == 0); // the gui buffer takes quads: a triangle repeats a corner
            // The same red with alpha 0 must emit no vertices at all.
            assertEquals(0, drawn(gg -> d.accept(gg, 0x00E0575B)));
        }
        assertEquals(4, drawn(gg -> UiDraw.roundedRect(gg, 0, 0, 9, 9, 0.4f, RED))); // under the fringe: a rect
        // 3 strips + 4 corners * 7 slices * (triangle + fringe quad)
        assertEquals(12 + 4 * 7 * 8, drawn(gg -> UiDraw.roundedRect(gg, 0, 0, 20, 20, 4, RED)));
        // diameter 4: radius 2, 16 slices * 8
        assertEquals(128, drawn(gg -> UiDraw.dot(gg, 5, 5, 4, RED)));
    }

    @Test
    void alertAndSpinnerDrawEachPartInItsColour() {
        int disc = drawn(gg -> UiDraw.alert(gg, 13, 13, RED, 0, 0));
        int ring = drawn(gg -> UiDraw.alert(gg, 13, 13, 0, RED, 0));
        int mark = drawn(gg -> UiDraw.alert(gg, 13, 13, 0, 0, RED));
        assertEquals(72 * 8, disc); // a 13 px disc of the 26 px tile: 72 slices
        assertTrue(ring > 0 && mark > 0);
        // The disc, ring and mark draw independently, so drawing all three gives the sum of the
        // separate counts.
        assertEquals(disc + ring + mark, drawn(gg -> UiDraw.alert(gg, 13, 13, RED, RED, RED)));
        int track = drawn(gg -> UiDraw.spinner(gg, 7, 7, 0.25f, RED, 0));
        int arc = drawn(gg -> UiDraw.spinner(gg, 7, 7, 0.25f, 0, RED));
        // The track out-draws the arc at 0.25, and both together again equal the sum of the parts.
        assertTrue(track > arc && arc > 0);
        assertEquals(track + arc, drawn(gg -> UiDraw.spinner(gg, 7, 7, 0.25f, RED, RED)));
    }

    /** A GuiGraphics whose gui buffer keeps each vertex's position and colour. */
    static final class Recorder extends GuiGraphics {
        /**
         * The test pairs entry i of these two lists, so it relies on each vertex setting exactly
         * one colour.
         */
        final List<float[]> at = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        Recorder() { super(Minecraft.getInstance().font, 640, 360); }

        @Override
        public MultiBufferSource bufferSource() {
            // Every render type gets a consumer that records into the same two lists.
            return type -> new VertexConsumer() {
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { at.add(new float[] {x, y}); return this; }
                public VertexConsumer setColor(int argb) { colors.add(argb); return this; }
            };
        }

        /**
         * Returns the largest recorded x, or 0 when nothing was drawn.
         */
        float maxX() { return (float) at.stream().mapToDouble(v -> v[0]).max().orElse(0); }
    }

    @Test
    void arcAndRefreshCapsSitOnTheBandCentre() {
        Recorder r = new Recorder();
        // band 8..10 from 0 to 90 degrees: the start cap (centre 9, radius 1) ends at the feathered rim
        UiDraw.arc(r, 0, 0, 10, 2, 0, (float) Math.PI / 2, RED);
        // The band's outer radius of 10 plus the half-pixel feather gives 10.5, so the cap does
        // not stick out past it.
        assertEquals(10.5f, r.maxX(), 1e-3f);
        Recorder glyph = new Recorder();
        // size 16, thickness 2: ring 4..6, the start cap at -10 degrees stays inside the rim
        UiDraw.refresh(glyph, 0, 0, 16, 2, RED);
        assertTrue(glyph.maxX() <= 6.5f, () -> "" + glyph.maxX());
    }

    @Test
    void checkedBoxDrawsAMarkWhoseJointIsItsLowestPoint() {
        Recorder r = new Recorder();
        // The box is drawn checked, with the mouse at -1, -1, outside any hover.
        new UiCheckbox(new Rect(0, 0, 100, 20), Component.literal(""), true, b -> {}).render(r, -1, -1, 0);
        List<float[]> mark = new ArrayList<>();
        // Vertices are kept when their colour matches the mark's colour, ignoring alpha, so
        // feathered fringe vertices with lower alpha are included.
        for (int i = 0; i < r.at.size(); i++) { if ((r.colors.get(i) & 0xFFFFFF) == 0x06141A) { mark.add(r.at.get(i)); } }
        // two strokes of 12 vertices: a band, then one fringe per side whose 1st vertex lies on the
        // stroke's start and 3rd on its end, half a width out
        assertEquals(24, mark.size());
        // Vertices 4 and 8 lie on the first stroke's start, one on each side, so their mean is the
        // start's centre line; 6 and 10 mark its end, and 18 and 22 the second stroke's end.
        float start = (mark.get(4)[1] + mark.get(8)[1]) / 2;
        float joint = (mark.get(6)[1] + mark.get(10)[1]) / 2;
        float tip = (mark.get(18)[1] + mark.get(22)[1]) / 2;
        // The second stroke's start, vertices 16 and 20, must coincide with the first stroke's
        // end.
        assertEquals(joint, (mark.get(16)[1] + mark.get(20)[1]) / 2, 1e-3f);
        // Screen y grows downward, so the joint having the largest y makes it the lowest point of
        // the mark.
        assertTrue(joint > start && start > tip, start + " " + joint + " " + tip);
    }
}
