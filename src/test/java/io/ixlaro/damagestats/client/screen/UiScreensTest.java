/*
 * Opens list, action and confirm screens on the client double with a fake clock, then checks their
 * layout, drawn text, scrolling and button behaviour. The screen is opened first, each frame
 * renders into a fresh GuiGraphics that records drawn texts, and clicks land one pixel inside a
 * button. open sets the clock and moves it 1000 ms ahead so entrance animations are over. Each
 * frame adds 100 ms, and every test ends by restoring the real clock.
 */
package io.ixlaro.damagestats.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import io.ixlaro.damagestats.client.screen.ActionListScreen.Action;
import io.ixlaro.damagestats.client.screen.ListScreen.Line;
import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiLayout.Rect;
import io.ixlaro.damagestats.client.ui.UiTheme;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UiScreensTest {
    /**
     * One shared client instance; MC.screen shows which screen a close or cancel switched to.
     */
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * The fake clock in milliseconds is shared by all tests in this class and only moves forward.
     */
    static long now = 2_000_000;
    /**
     * The screen that the dialogs under test are expected to return to.
     */
    final Screen back = new Screen(c("back")) {};

    static Component c(String s) { return Component.literal(s); }

    @AfterEach
    void realClock() { Util.timeSource = System::nanoTime; }

    static <T extends Screen> T open(T s, int w, int h) {
        // The fake clock is installed before init, so the screen's animations start at the current
        // fake time.
        Util.timeSource = () -> now * 1_000_000;
        s.init(MC, w, h);
        s.added();
        // Each open adds 1000 ms, even when a screen is reopened.
        now += 1000; // past the entrance
        return s;
    }

    static GuiGraphics frame(Screen s, int mx, int my) {
        // Each frame advances the clock by 100 ms, so repeated frames let eased values settle.
        now += 100;
        GuiGraphics gg = new GuiGraphics(MC.font, s.width, s.height);
        s.render(gg, mx, my, 0);
        return gg;
    }

    /**
     * Assumes every child of the screen is a UiButton; any other widget makes the cast fail.
     */
    static List<UiButton> buttons(Screen s) { return s.children().stream().map(UiButton.class::cast).toList(); }

    /**
     * Clicks at one pixel inside the top-left corner with mouse button 0.
     */
    static void click(Screen s, UiButton b) { s.mouseClicked(b.getX() + 1, b.getY() + 1, 0); }

    static List<String> names(List<UiButton> b) { return b.stream().map(x -> x.getMessage().getString()).toList(); }

    static Rect at(UiButton b) { return new Rect(b.getX(), b.getY(), b.getWidth(), b.getHeight()); }

    static DrawnText text(GuiGraphics gg, String s) {
        // Returns the first drawn text equal to s, or null when it was not drawn this frame.
        return gg.texts().stream().filter(t -> t.text().equals(s)).findFirst().orElse(null);
    }

    /**
     * A minimal list screen whose lines, footer row count and header button count the tests set
     * directly.
     */
    static final class L extends ListScreen {
        List<Line> lines = List.of();
        int rows;
        int header;

        L() { super(c("List")); }

        protected List<Line> buildLines() { return lines; }

        protected List<UiButton> buildHeaderActions() {
            List<UiButton> out = new ArrayList<>();
            for (int i = 0; i < header; i++) {
                // Every header button asks headerSlot for its place among the header buttons, with
                // a preferred width of 62.
                out.add(UiButton.builder(c("H"), b -> {}).bounds(headerSlot(i, header, 62)).build());
            }
            return out;
        }

        protected int cardFooterRows() { return rows; }
    }

    @Test
    void listSlots() {
        L l = new L();
        l.rows = 2;
        l.header = 2;
        open(l, 400, 300);
        // right-aligned in the top bar: 2 * 62 + 5 = 129 ending 10 px from the edge
        assertEquals(new Rect(261, 4, 62, 18), l.headerSlot(0, 2, 62));
        assertEquals(new Rect(328, 4, 62, 18), l.headerSlot(1, 2, 62));
        assertEquals(141, l.headerReservedWidth());
        // mirrored: index 0 takes the last slot of the right-packed row
        assertEquals(new Rect(298, 278, 92, 18), l.footerSlot(0, 2, 92));
        // Footer index 1 sits 5 px left of index 0: 201 + 92 + 5 = 298, and 298 + 92 ends 10 px
        // before the 400 px edge.
        assertEquals(new Rect(201, 278, 92, 18), l.footerSlot(1, 2, 92));
        // card 32..268, 52 px reserved under a viewport from 38: rows 24 apart
        assertEquals(new Rect(18, 214, 364, 20), l.cardFooterSlot(0));
        assertEquals(new Rect(18, 238, 364, 20), l.cardFooterSlot(1));
        // Reopening at 100 px wide recomputes the layout with the same settings.
        open(l, 100, 300);
        // span capped at 100 - 20 and squeezed: 62 * 75 / 124 = 37, the last takes 38
        assertEquals(new Rect(10, 4, 37, 18), l.headerSlot(0, 2, 62));
        assertEquals(new Rect(52, 4, 38, 18), l.headerSlot(1, 2, 62));
        // With no header buttons, 30 px are still reserved.
        assertEquals(30, open(new L(), 400, 300).headerReservedWidth());
    }

    @Test
    void listLinesTooltipAndWheel() {
        L l = new L();
        String longText = "y".repeat(70);
        // A heading, a line too long for the viewport, a spacer and a muted line, then 40 more
        // lines so the content overflows and can scroll.
        List<Line> lines = new ArrayList<>(List.of(Line.heading(c("Out")),
                Line.of(c(longText), 0xFFE6EDF3), Line.spacer(), Line.muted(c("b"))));
        for (int i = 0; i < 40; i++) { lines.add(Line.of(c("n" + i), -1)); }
        l.lines = lines;
        open(l, 400, 300);
        // viewport (18, 38, 364, 224); tops 0, 15 (heading + 3), 27, 39
        GuiGraphics gg = frame(l, 0, 0);
        // Each text sits 2 px below its row top: 38 + 0 + 2 = 40 here, and 38 + 39 + 2 = 79 for
        // "b".
        assertEquals(new DrawnText("Out", 25, 40, 21, UiTheme.ACCENT), text(gg, "Out"));
        // At rest only 59 characters are drawn, 354 px wide inside the 364 px viewport, and the
        // full 70-character string is absent.
        assertEquals(new DrawnText("y".repeat(59), 18, 55, 354, 0xFFE6EDF3), text(gg, "y".repeat(59)));
        assertEquals(new DrawnText("b", 18, 79, 6, UiTheme.TEXT_MUTED), text(gg, "b"));
        assertNull(text(gg, longText));
        // With the mouse at y 58, on the long line's row, the full text is drawn as well.
        assertNotNull(text(frame(l, 100, 58), longText));
        // A wheel event at y 10, above the viewport that starts at 38, is not consumed.
        assertFalse(l.mouseScrolled(100, 10, 0, -1));
        assertTrue(l.mouseScrolled(100, 100, 0, -5)); // one notch: 24 px
        // Ten frames of 100 ms let the eased scroll reach its 24 px target.
        for (int i = 0; i < 10; i++) { gg = frame(l, 0, 0); }
        // "b" moves up by the 24 px notch, from 79 to 55.
        assertEquals(55, text(gg, "b").y());
        // "Out" would now sit at 16, above the viewport, so it is not drawn.
        assertNull(text(gg, "Out"));
    }

    /**
     * An action list screen that returns the given actions unchanged.
     */
    static final class A extends ActionListScreen {
        final List<Action> actions;

        A(Screen back, List<Action> actions) {
            super(back, c("Pick"));
            this.actions = actions;
        }

        protected List<Action> buildActions() { return actions; }
    }

    @Test
    void actionListRunsEnabledActions() {
        List<String> ran = new ArrayList<>();
        // The flag lives in an array so the availability lambda reads later changes to it.
        boolean[] on = {false};
        A a = open(new A(back, List.of(new Action(c("Alpha"), null, () -> ran.add("Alpha")),
                new Action(c("Beta"), null, false, () -> on[0], () -> ran.add("Beta")))), 640, 360);
        List<UiButton> b = buttons(a);
        // The screen appends its own Cancel button after the given actions.
        assertEquals(List.of("Alpha", "Beta", "Cancel"), names(b));
        // 132 wide at least, 126 high, centred; buttons under the title line
        assertEquals(new Rect(268, 152, 104, 20), at(b.get(0)));
        assertEquals(new Rect(268, 204, 104, 20), at(b.get(2)));
        // This click lands while Beta is still unavailable, so it runs nothing.
        click(a, b.get(1));
        on[0] = true;
        frame(a, 0, 0); // availability is synced each frame
        click(a, b.get(1));
        click(a, b.get(0));
        // The order Beta then Alpha proves the first click on Beta was ignored.
        assertEquals(List.of("Beta", "Alpha"), ran);
        click(a, b.get(2));
        // Cancel switches the client back to the screen the list was opened from.
        assertSame(back, MC.screen);
    }

    static final class D extends ConfirmDialogScreen {
        int confirmed;

        /**
         * Twelve words, long enough that the description has to wrap onto two lines.
         */
        D(Screen back) { super(back, c("Reset?"), c("word ".repeat(12).trim()), c("Confirm")); }

        protected void onConfirm() { confirmed++; }
    }

    @Test
    void confirmDialogActsOnlyOnConfirm() {
        D d = open(new D(back), 640, 360);
        GuiGraphics gg = frame(d, 0, 0);
        // 248 wide panel at (196, 114): title, then the description wrapped at 224 px
        assertEquals(List.of(new DrawnText("Reset?", 299, 166, 42, -1),
                new DrawnText("word word word word word word word", 218, 180, 204, 0xFF9DAEBF),
                new DrawnText("word word word word word", 248, 190, 144, 0xFF9DAEBF)),
                gg.texts().subList(0, 3));
        List<UiButton> b = buttons(d);
        assertEquals(List.of("Cancel", "Confirm"), names(b));
        // 14 px under the description's last line, 12 px above the panel's bottom (246)
        assertEquals(List.of(214, 214), b.stream().map(UiButton::getY).toList());
        // Cancel returns without calling onConfirm.
        click(d, b.get(0));
        assertEquals(0, d.confirmed);
        assertSame(back, MC.screen);
        // The screen is cleared before the same dialog is reopened, so the last assertion can only
        // pass if Confirm switched back.
        MC.setScreen(null);
        open(d, 640, 360);
        click(d, buttons(d).get(1));
        // Confirm runs onConfirm exactly once and also returns to the back screen.
        assertEquals(1, d.confirmed);
        assertSame(back, MC.screen);
    }
}
