// Stand-in for Minecraft: the GUI font with fixed metrics (6 px a character, 7 in bold). Not part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every code point counts 6 px here, unlike Minecraft, which sums each glyph's own advance
     * width, so layouts measured with this font match the real game only roughly.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(Component text) {
        return width(sequence(text));
    }

    public int width(FormattedCharSequence text) {
        int width = 0;
        for (FormattedCharSequence.Run run : text.runs()) {
            width += run.text().codePointCount(0, run.text().length()) * (run.bold() ? 7 : 6);
        }
        return width;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        for (int width = 6; end < text.length() && width <= maxWidth; width += 6) {
            end = text.offsetByCodePoints(end, 1);
        }
        return text.substring(0, end);
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<int[]> chars = new ArrayList<>();
        for (FormattedCharSequence.Run run : sequence(text).runs()) {
            run.text().codePoints().forEach(c -> chars.add(new int[] {c, run.bold() ? 7 : 6}));
        }
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        int space = -1;
        int width = 0;
        for (int i = 0; i < chars.size(); i++) {
            int c = chars.get(i)[0];
            if (c == '\n') {
                lines.add(line(chars, start, i));
                start = i + 1;
                space = -1;
                width = 0;
                continue;
            }
            if (c == ' ') {
                space = i;
            }
            width += chars.get(i)[1];
            if (width > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(line(chars, start, end));
                start = space > start ? space + 1 : i;
                space = -1;
                width = 0;
                for (int j = start; j <= i; j++) {
                    width += chars.get(j)[1];
                }
            }
        }
        lines.add(line(chars, start, chars.size()));
        return lines;
    }

    private static FormattedCharSequence line(List<int[]> chars, int start, int end) {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int i = start; i < end; i++) {
            boolean bold = chars.get(i)[1] == 7;
            if (i > start && bold != (chars.get(i - 1)[1] == 7)) {
                runs.add(new FormattedCharSequence.Run(text.toString(), !bold));
                text.setLength(0);
            }
            text.appendCodePoint(chars.get(i)[0]);
        }
        runs.add(new FormattedCharSequence.Run(text.toString(), end > start && chars.get(end - 1)[1] == 7));
        return new FormattedCharSequence(runs);
    }

    /**
     * Only MutableComponent instances work here; any other Component class throws
     * ClassCastException, unlike Minecraft's Font, which accepts any component.
     */
    static FormattedCharSequence sequence(Component text) {
        return ((MutableComponent) text).getVisualOrderText();
    }
}
