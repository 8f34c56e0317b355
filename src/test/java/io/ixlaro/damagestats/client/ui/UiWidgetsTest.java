/*
 * Drives each UI widget through its input methods and render calls on an off-screen GuiGraphics
 * that records every text it draws with position, width and colour, then checks the booleans
 * returned, the callbacks fired and those records. Small helpers build the fixtures: g gives a
 * fresh 640 by 360 frame, button and items build widgets and menu entries, and box recovers a
 * popup's rectangle by probing covers pixel by pixel. The screen tests share S, which the instance
 * initializer sets up at 400 by 300. JUnit creates a new test instance per test method, so each
 * test starts from a freshly initialised screen.
 */
package io.ixlaro.damagestats.client.ui;

import static org.junit.jupiter.api.Assertions.*;

import io.ixlaro.damagestats.client.ui.UiLayout.Rect;
import io.ixlaro.damagestats.client.ui.UiPopupMenu.Item;
import io.ixlaro.damagestats.client.ui.UiSegmented.Option;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class UiWidgetsTest {
    /**
     * Each render gets a new frame, so texts() holds only the draws of that call; sharing one
     * frame would mix the draws of several renders.
     */
    static GuiGraphics g() { return new GuiGraphics(Minecraft.getInstance().font, 640, 360); }

    static Component c(String s) { return Component.literal(s); }

    static UiButton button(String label, UiIcon icon, UiButton.OnPress press) {
        // Every test button spans x 10 to 69 and y 10 to 29, and the click coordinates below are
        // picked against that.
        return UiButton.builder(c(label), press).bounds(new Rect(10, 10, 60, 20)).icon(icon).build();
    }

    @Test
    void buttonClickRunsActionUnlessInactive() {
        // The counter is an array because the lambda can only capture an effectively final local.
        // Three clicks follow, but only the first, which is inside the bounds and active, may
        // count.
        int[] n = {0};
        UiButton b = button("OK", null, x -> n[0]++);
        assertTrue(b.mouseClicked(20, 15, 0));
        // x 70 is the first column past 10 + 60, so this click misses and runs nothing.
        assertFalse(b.mouseClicked(70, 15, 0));
        b.active = false;
        // This click is inside the bounds again, but an inactive button neither consumes it nor
        // runs the action, so the count stays at 1.
        assertFalse(b.mouseClicked(20, 15, 0));
        assertEquals(1, n[0]);
    }

    @Test
    void buttonCutsLongLabelToFit() {
        // 60 wide less 2 * 6 padding leaves 48 px: 7 chars and the ellipsis, centred
        UiButton b = button("ABCDEFGHIJKL", null, x -> {});
        GuiGraphics gg = g();
        b.render(gg, 0, 0, 0);
        // The label starts at x 16, which is the left edge 10 plus the 6 px padding, and the cut
        // text takes the full 48 px.
        assertEquals(List.of(new DrawnText("ABCDEFG\u2026", 16, 16, 48, 0xFF9DAEBF)), gg.texts());
        assertTrue(b.isLabelTruncated());
        // Without an icon, the eight-character label fits the 48 px and is left whole.
        assertFalse(button("ABCDEFGH", null, x -> {}).isLabelTruncated());
        // a 14 px icon and its 3 px gap leave 31 px
        assertTrue(button("ABCDEFGH", UiDraw::cross, x -> {}).isLabelTruncated());
    }

    @Test
    void checkboxLeftClickTogglesAndReportsNewState() {
        List<Boolean> got = new ArrayList<>();
        // The box starts unchecked and reports each new state to got, in click order.
        UiCheckbox box = new UiCheckbox(new Rect(0, 0, 100, 20), c("Show"), false, got::add);
        // Button 1 is the right button: the click is not consumed, nothing toggles and nothing is
        // reported.
        assertFalse(box.mouseClicked(5, 5, 1));
        assertTrue(box.mouseClicked(5, 5, 0));
        assertTrue(box.isChecked());
        // A second left click unchecks the box and reports false, so left clicks alternate the
        // state.
        assertTrue(box.mouseClicked(5, 5, 0));
        box.active = false;
        // Once inactive, the box ignores the click, so got holds exactly two reports: true, then
        // false.
        assertFalse(box.mouseClicked(5, 5, 0));
        assertEquals(List.of(true, false), got);
    }

    @Test
    void sliderMapsValueToRangeAndClickApplies() {
        List<Double> got = new ArrayList<>();
        // The slider is 108 px wide and starts at 150 in the range 100 to 300; the label function
        // prints the value as a whole number.
        UiSlider s = new UiSlider(new Rect(0, 0, 108, 20), 150, 100, 300, v -> c("v" + (int) v), got::add);
        assertEquals(150, s.currentValue(), 1e-9);
        assertEquals("v150", s.getMessage().getString());
        // A start value above the range is clamped to the maximum, 300.
        assertEquals(300, new UiSlider(new Rect(0, 0, 108, 20), 900, 100, 300, v -> c(""), v -> {}).currentValue(), 1e-9);
        assertTrue(s.mouseClicked(54, 5, 0)); // the stand-in's track: (54 - 4) / 100 = 0.5
        // The fraction 0.5 maps to 100 + 0.5 * (300 - 100) = 200, which is reported once and shown
        // in the label.
        assertEquals(List.of(200.0), got);
        assertEquals("v200", s.getMessage().getString());
    }

    @Test
    void segmentedClickSelectsAndRefusesDisabled() {
        List<Integer> got = new ArrayList<>();
        // B is built with false and is the option the render check below expects to be drawn as
        // disabled.
        List<Option> options = List.of(new Option(c("A")), new Option(c("B"), null, false), new Option(c("C")));
        // A starts selected. x 45 falls in B and x 75 in C, the middle and last thirds of the 90
        // px.
        UiSegmented seg = new UiSegmented(new Rect(0, 0, 90, 20), options, 0, true, got::add);
        // The click on disabled B is consumed, but it selects and reports nothing.
        assertTrue(seg.mouseClicked(45, 5, 0));
        assertTrue(seg.mouseClicked(75, 5, 0));
        // Clicking the already selected C is consumed yet not reported again, so got holds a
        // single 2.
        assertTrue(seg.mouseClicked(75, 5, 0));
        assertEquals(List.of(2), got);
        GuiGraphics gg = g();
        // With the mouse at -1, -1 no segment is hovered, so the colours reflect each option's
        // state alone.
        seg.render(gg, -1, -1, 0);
        // idle, disabled, selected
        assertEquals(List.of(UiTheme.TEXT_MUTED, UiTheme.TEXT_DISABLED, -1),
                gg.texts().stream().map(DrawnText::color).toList());
    }

    @Test
    void textFieldTakesTypedTextAndCountsPaddingAsHit() {
        UiTextField f = new UiTextField(Minecraft.getInstance().font, new Rect(10, 10, 100, 20), c("Filter"));
        // The hit area is the whole rectangle, inclusive up to 10 + 100 - 1 = 109 and 10 + 20 - 1
        // = 29; one pixel further misses.
        assertTrue(f.isMouseOver(10, 10) && f.isMouseOver(109, 29));
        assertFalse(f.isMouseOver(110, 10) || f.isMouseOver(10, 30));
        assertTrue(f.mouseClicked(11, 12, 0)); // padding, off the 8 px inner line
        // Each typed character is accepted and returns true. Because of the &&, the second call
        // would be skipped if the first returned false.
        assertTrue(f.charTyped('h', 0) && f.charTyped('i', 0));
        assertEquals("hi", f.getValue());
        GuiGraphics gg = g();
        f.render(gg, 0, 0, 0);
        // The typed text is drawn at 16, 16 in the TEXT colour, 12 px wide for its two glyphs.
        assertEquals(List.of(new DrawnText("hi", 16, 16, 12, UiTheme.TEXT)), gg.texts());
        f.active = false;
        // The same padding point that hit before no longer counts once the field is inactive.
        assertFalse(f.clicked(11, 12));
    }

    static List<Item> items(int n, List<String> ran) {
        List<Item> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A fresh name is taken on each pass because the lambda cannot capture the changing i.
            // Each action appends its name, so a test can tell which item ran.
            String name = "I" + i;
            out.add(new Item(c(name), null, () -> ran.add(name)));
        }
        return out;
    }

    static Rect box(UiPopupMenu m) {
        int x = 0, y = 0, w = 0, h = 0;
        // Scans rows from top to bottom, each from left to right, for the first covered pixel,
        // which is the menu's top-left corner; if nothing is covered, the scan stops at y 360.
        while (y < 360 && !m.covers(x, y)) { if (++x == 640) { x = 0; y++; } }
        // From that corner, width and height grow while covers holds, which assumes the covered
        // area is one rectangle.
        while (m.covers(x + w, y)) { w++; }
        while (m.covers(x, y + h)) { h++; }
        return new Rect(x, y, w, h);
    }

    static Rect opened(List<Item> items, int screenHeight, Rect anchor) {
        UiPopupMenu m = new UiPopupMenu(items, 640, screenHeight);
        m.open(anchor);
        return box(m);
    }

    @Test
    void popupPlacement() {
        List<Item> three = items(3, new ArrayList<>());
        // 3 rows * 16 + 8 high, 96 wide at least, 2 px below the anchor
        assertEquals(new Rect(50, 122, 96, 56), opened(three, 360, new Rect(50, 100, 40, 20)));
        // no room below: above; kept 2 px inside the right edge
        assertEquals(new Rect(542, 272, 96, 56), opened(three, 360, new Rect(630, 330, 40, 20)));
        // room on neither side: clamped, height trimmed
        assertEquals(new Rect(50, 2, 96, 36), opened(three, 40, new Rect(50, 10, 40, 10)));
        // 120 px label + 16 icon + 8 + 14 = 158; capped at 220
        Rect anchor = new Rect(0, 0, 10, 10);
        assertEquals(158, opened(List.of(new Item(c("x".repeat(20)), UiDraw::cross, () -> {})), 360, anchor).width());
        // Fifty glyphs make a 300 px label, so the width stops at the 220 cap.
        assertEquals(220, opened(List.of(new Item(c("x".repeat(50)), null, () -> {})), 360, anchor).width());
        UiPopupMenu empty = new UiPopupMenu(List.of(), 640, 360);
        empty.open(anchor);
        // Opening a menu with no items leaves it closed.
        assertFalse(empty.isOpen());
    }

    @Test
    void popupClickWheelAndDisabledItem() {
        List<String> ran = new ArrayList<>();
        List<Item> list = items(10, ran);
        // Item 1 becomes a disabled entry; the other items stay enabled and log to ran.
        list.set(1, Item.disabled(c("off")));
        UiPopupMenu m = new UiPopupMenu(list, 640, 360);
        m.open(new Rect(0, 0, 40, 20)); // top 22, rows from 26
        // A right click on a row is not consumed.
        assertFalse(m.mouseClicked(5, 30, 1));
        // A left click far outside the menu is not consumed, and the menu stays open, as the
        // isOpen check further down confirms.
        assertFalse(m.mouseClicked(300, 300, 0));
        assertTrue(m.mouseClicked(5, 47, 0)); // disabled row: consumed, nothing runs
        // y 47 lies in the second 16 px row, which spans 42 to 57 from the row start at 26 and
        // holds the disabled item; the menu stays open after the click.
        assertTrue(m.isOpen());
        // Wheel input outside the menu is not consumed.
        assertFalse(m.mouseScrolled(300, 300, -1));
        for (int i = 0; i < 4; i++) {
            assertTrue(m.mouseScrolled(5, 30, -3)); // one row a notch, at most 10 - 8
        }
        // After scrolling to the limit of 2, the first visible row at y 30 shows I2, so the click
        // runs that item only.
        assertTrue(m.mouseClicked(5, 30, 0));
        assertEquals(List.of("I2"), ran);
        // Running an item closes the menu, and a closed menu consumes no click.
        assertFalse(m.isOpen());
        assertFalse(m.mouseClicked(5, 30, 0));
    }

    /**
     * A minimal concrete screen with empty content, which lets the tests reach UiScreen's top bar,
     * status pill, loading, empty-state and panel helpers.
     */
    static final class S extends UiScreen {
        S() { super(c("T")); }

        protected void renderContent(GuiGraphics g, int x, int y, float p) {}
    }

    final S s = new S();

    {
        // The screen is initialised at 400 by 300. JUnit builds a new test instance per method, so
        // every test gets a fresh screen.
        s.init(Minecraft.getInstance(), 400, 300);
    }

    @Test
    void topBarTruncatesHeadingBesideStatusPill() {
        GuiGraphics gg = g();
        // Fifty H cannot fit beside the pill at x 330; passing true draws the pill text in ACCENT.
        s.renderTopBar(gg, c("H".repeat(50)), c("Zombie"), new Rect(330, 5, 60, 16), true);
        // 400 - 2 * 10 - (60 + 8) - 30 = 282, 272 after the dot: 37 bold chars and the ellipsis
        assertEquals(List.of(new DrawnText("H".repeat(37) + "\u2026", 21, 9, 266, -1),
                new DrawnText("Zombie", 342, 10, 36, UiTheme.ACCENT)), gg.texts());
        gg = g();
        // Passing false draws the pill text in WARNING, and a label too long for the 60 px pill is
        // cut to Zombie plus the ellipsis.
        s.renderStatusPill(gg, new Rect(0, 0, 60, 16), c("Zombie named Bob"), false);
        assertEquals(List.of(new DrawnText("Zombie\u2026", 12, 5, 42, UiTheme.WARNING)), gg.texts());
    }

    @Test
    void loadingAndEmptyStateCentreTheirBlock() {
        GuiGraphics gg = g();
        // spinner 14 + 8 + 9 = 31 centred at y 50
        s.renderLoading(gg, new Rect(0, 0, 200, 100), c("Loading"));
        // Seven glyphs take 42 px, centred at (200 - 42) / 2 = 79. The block top is (100 - 31) / 2
        // = 34, and adding 14 + 8 puts the text at y 56.
        assertEquals(List.of(new DrawnText("Loading", 79, 56, 42, UiTheme.TEXT_SECONDARY)), gg.texts());
        // The spinner draws geometry rather than text, so only the vertex count shows it.
        assertTrue(gg.vertexCount() > 0);
        float[] icon = new float[3];
        // The probe records where and at what size the icon is asked to draw.
        UiIcon probe = (g, x, y, size, t, color) -> { icon[0] = x; icon[1] = y; icon[2] = size; };
        gg = g();
        // icon 20 + 9 + 9 + 3 + 9 = 50, from y 25
        s.renderEmptyState(gg, new Rect(0, 0, 200, 100), probe, c("No data"), c("Try later"));
        // The block starts at (100 - 50) / 2 = 25, and the icon gets the centre of its 20 px slot,
        // x 100 and y 25 + 10 = 35, with size 12.
        assertArrayEquals(new float[] {100, 35, 12}, icon);
        // The title sits at 25 + 20 + 9 = 54 and the subtitle at 54 + 9 + 3 = 66, each centred by
        // its own width.
        assertEquals(List.of(new DrawnText("No data", 76, 54, 49, UiTheme.TEXT_SECONDARY),
                new DrawnText("Try later", 73, 66, 54, UiTheme.TEXT_MUTED)), gg.texts());
        gg = g();
        s.renderEmptyState(gg, new Rect(0, 0, 200, 100), probe, c("No data"), null);
        // Without a subtitle the block is 20 + 9 + 9 = 38 tall and starts at (100 - 38) / 2 = 31,
        // so the title falls to 31 + 20 + 9 = 60.
        assertEquals(60, gg.texts().get(0).y());
        gg = g();
        s.renderLoading(gg, new Rect(0, 0, 0, 100), c("Loading"));
        s.renderEmptyState(gg, new Rect(0, 0, 200, 0), probe, c("No data"), null);
        // An area with zero width or zero height draws neither text nor vertices.
        assertEquals(0, gg.texts().size() + gg.vertexCount());
    }

    @Test
    void modalPanelFitsScreen() {
        // A 400 px panel does not fit the 300 px screen, so it shrinks to 280 and centres at x 10;
        // the 150 px height fits and centres at (200 - 150) / 2 = 25.
        assertEquals(new Rect(10, 25, 280, 150), UiScreen.modalPanel(300, 200, 400, 150));
        // On a 10 by 10 screen the size floors at 1 by 1, centred at (10 - 1) / 2 = 4.
        assertEquals(new Rect(4, 4, 1, 1), UiScreen.modalPanel(10, 10, 50, 50));
    }
}
