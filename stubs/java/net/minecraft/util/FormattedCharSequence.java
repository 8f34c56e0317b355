// Stand-in for Minecraft: a line of styled text ready to draw. Not part of the mod.
package net.minecraft.util;

import java.util.List;
import java.util.stream.Collectors;

public record FormattedCharSequence(List<Run> runs) {
    public FormattedCharSequence {
        runs = List.copyOf(runs);
    }

    public String text() {
        return runs.stream().map(Run::text).collect(Collectors.joining());
    }

    public record Run(String text, boolean bold) {
    }
}
