// Stand-in for Minecraft: GUI drawing; records each drawn string and counts vertices. Not part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();
    private int vertices;
    private final VertexConsumer consumer = new VertexConsumer() {
        @Override
        public VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            return this;
        }
    };

    public GuiGraphics(Font font, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Every render type gets the same consumer, which only counts vertices and ignores colour,
     * unlike Minecraft, which buffers real geometry for drawing.
     */
    public MultiBufferSource bufferSource() {
        return type -> consumer;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, where flush draws the buffered batches.
     */
    public void flush() {
    }

    public int vertexCount() {
        return vertices;
    }

    public List<DrawnText> texts() {
        return Collections.unmodifiableList(texts);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, Font.sequence(text), x, y, color, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, Component.literal(text), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int textWidth = font.width(text);
        record(text.text(), x, y, textWidth, color, true);
        return x + textWidth + (shadow ? 1 : 0);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Vector3f min = pose.last().pose().transformPosition(minX, minY, 0, new Vector3f());
        Vector3f max = pose.last().pose().transformPosition(maxX, maxY, 0, new Vector3f());
        int[] area = {Math.round(min.x), Math.round(min.y), Math.round(max.x), Math.round(max.y)};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(area[0], outer[0]), Math.max(area[1], outer[1]),
                    Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int tooltipWidth = lines.stream().mapToInt(font::width).max().orElse(0);
        int x = mouseX + 12 + tooltipWidth > width ? Math.max(4, mouseX - 16 - tooltipWidth) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, height - lines.size() * 10 - 4));
        for (int i = 0; i < lines.size(); i++) {
            record(lines.get(i).getString(), x, y + i * 10, font.width(lines.get(i)), -1, false);
        }
    }

    /**
     * A string is kept or dropped whole by its top-left point against the scissor area, unlike
     * Minecraft, which clips pixels, so text partly inside the area shows in part there.
     */
    private void record(String text, int x, int y, int textWidth, int color, boolean clipped) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        int drawnX = Math.round(at.x);
        int drawnY = Math.round(at.y);
        int[] area = scissors.peek();
        if (text.isEmpty() || clipped && area != null
                && (drawnX < area[0] || drawnY < area[1] || drawnX >= area[2] || drawnY >= area[3])) {
            return;
        }
        texts.add(new DrawnText(text, drawnX, drawnY, textWidth, color));
    }

    public record DrawnText(String text, int x, int y, int width, int color) {
    }
}
