// Stand-in for Minecraft: chat text that can be styled and extended. Not part of the mod.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/**
 * Style is reduced to one bold flag here, while the game's components carry a full style with
 * colour, font and events.
 */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable
    final String text;
    @Nullable
    final String key;
    final Object[] args;
    final List<Component> siblings = new ArrayList<>();
    boolean bold;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    /**
     * Only BOLD has an effect here; every other formatting is ignored, where the game applies
     * colours and other styles too.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) {
            bold = true;
        }
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.bold = bold;
        siblings.forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    /**
     * Each run keeps only its text and an inherited bold flag, while the game's sequence keeps the
     * full style of every character.
     */
    public FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        visit(runs, false);
        return new FormattedCharSequence(runs);
    }

    private void visit(List<FormattedCharSequence.Run> runs, boolean parentBold) {
        boolean isBold = bold || parentBold;
        runs.add(new FormattedCharSequence.Run(contents(), isBold));
        for (Component sibling : siblings) {
            ((MutableComponent) sibling).visit(runs, isBold);
        }
    }

    private String contents() {
        if (key == null) {
            return text;
        }
        String format = Language.getInstance().getOrDefault(key);
        try {
            StringBuilder out = new StringBuilder();
            Matcher matcher = ARG.matcher(format);
            int next = 0;
            int end = 0;
            while (matcher.find()) {
                out.append(format, end, matcher.start());
                end = matcher.end();
                if (matcher.group(2).equals("%")) {
                    out.append('%');
                } else if (matcher.group(2).equals("s")) {
                    int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                    Object arg = args[index];
                    out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                } else {
                    throw new IllegalArgumentException(matcher.group());
                }
            }
            return out.append(format, end, format.length()).toString();
        } catch (RuntimeException e) {
            return format;
        }
    }
}
