/*
 * Static table of named glyph regions and sheet pixel sizes, filled once by the static
 * initializer. Each sheet is laid out as a grid four cells wide, filled row by row. A region's
 * position therefore follows from its index in the list passed to place, or from its index in
 * UiGlyph.CORNER_RADII. Callers look up regions by name and sheet sizes by Sheet, and bakedRadius
 * chooses which baked corner a requested radius falls back to.
 */
package io.ixlaro.damagestats.client.ui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GUI 字形图集的区域表。 */
public final class UiAtlas {
    /** 纯色区域的名字。 */
    public static final String SOLID = "solid";

    /** 一张图集。 */
    public enum Sheet {
        /**
         * 折角箭头
         */
        CHEVRON("chevron"),
        /**
         * 三角箭头
         */
        CARET("caret"),
        /**
         * 操作图标
         */
        ACTION("action"),
        /**
         * 勾选动画帧
         */
        CHECK("check"),
        /**
         * 加载动画
         */
        SPINNER("spinner"),
        /**
         * 警告图标
         */
        ALERT("alert"),
        /**
         * 实心圆点
         */
        DOT("dot"),
        /**
         * 各烘焙半径的圆角填充
         */
        FACE("face"),
        /**
         * 各烘焙半径的圆角描边
         */
        RING("ring"),
        /**
         * 纯色填充
         */
        SOLID("solid");

        /**
         * Serves both as the sheet's name and as the base of its texture path; for example, ACTION
         * gives textures/gui/action.png.
         */
        private final String file;
        Sheet(String file){this.file = file;}
        public String fileName(){return  file;}
        /**
         * 资源包内的纹理路径
         */
        public String texture(){ return "textures/gui/" + file + ".png"; }
    }

    /** 一个区域的描述。 */
    public record Region(Sheet sheet, int x, int y, int width, int height) {}

    /** 每张图集的列数。 */
    private static final int COLUMNS = 4;


    /**
     * Names share one namespace across all sheets, so registering the same name twice keeps only
     * the later region; insertion order is preserved.
     */
    private static final Map<String, Region> REGIONS = new LinkedHashMap<>();
    /**
     * Holds {width, height} in texture pixels for each sheet; the static block registers every
     * Sheet constant.
     */
    private static final Map<Sheet, int[]> SIZES = new EnumMap<>(Sheet.class);

    static {
        int tile = UiGlyph.TILE;
        // Corner cells are sized from the last entry of CORNER_RADII as (2r + 1) texels times the
        // scale; for example, r = 4 at a scale of 2 gives 18.
        int cornerCell = (2 * UiGlyph.CORNER_RADII[UiGlyph.CORNER_RADII.length - 1] + 1) * UiGlyph.TEXTURE_SCALE;
        placeCorners(Sheet.FACE, "face_", cornerCell);
        placeCorners(Sheet.RING, "ring_", cornerCell);
        // The solid sheet holds a single cell of TEXTURE_SCALE pixels but is still allotted four
        // columns of width.
        place(Sheet.SOLID, List.of(SOLID), UiGlyph.TEXTURE_SCALE);
        place(Sheet.CHEVRON, List.of("chevron_left", "chevron_right", "chevron_up", "chevron_down"), tile);
        place(Sheet.CARET, List.of("caret_up", "caret_down", "caret_left", "caret_right"), tile);
        // Eleven action glyphs fill three rows; "trash", at index 9, lands in column 1 of row 2.
        place(Sheet.ACTION, List.of("cross", "ellipsis", "refresh", "download", "funnel",
                "chart_line", "clock", "target", "move", "trash", "database"), tile);
        place(Sheet.DOT, List.of("dot"), tile);
        place(Sheet.CHECK, checkNames(), tile);
        place(Sheet.SPINNER, List.of("spinner_track", "spinner_arc"), UiGlyph.SPINNER_PX * UiGlyph.TEXTURE_SCALE);
        place(Sheet.ALERT, List.of("alert_disc", "alert_ring", "alert_mark"), UiGlyph.ALERT_PX * UiGlyph.TEXTURE_SCALE);
    }

    /**
     * Unknown names throw IllegalArgumentException instead of returning null.
     */
    public static Region region(String name) {
        Region region = REGIONS.get(name);
        if (region == null) {
            throw new IllegalArgumentException("图集中没有区域：" + name);
        }
        return region;
    }

    /**
     * Reports the full grid width of COLUMNS cells, even when a sheet has fewer glyphs than
     * columns.
     */
    public static int width(Sheet sheet) {
        return SIZES.get(sheet)[0];
    }

    public static int height(Sheet sheet) {
        return SIZES.get(sheet)[1];
    }

    /** 不超过请求值的最大烘焙半径，没有则为 0。 */
    public static int bakedRadius(float limit) {
        // Checks every radius, so the result does not depend on array order. With radii 2, 4 and
        // 8, a limit of 5.5 gives 4 and a limit of 1 gives 0.
        int result = 0;
        for (int r : UiGlyph.CORNER_RADII) {
            if (r <= limit && r > result) result = r;
        }
        return result;
    }

    private static void place(Sheet sheet, List<String> names, int cell) {
        // Ceiling division: 5 names need 2 rows, 4 names need 1, and an empty list needs 0, which
        // gives a zero-height sheet.
        int rows = (names.size() + COLUMNS - 1) / COLUMNS;
        SIZES.put(sheet, new int[]{COLUMNS * cell, rows * cell});
        for (int index = 0; index < names.size(); index++) {
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            REGIONS.put(names.get(index), new Region(sheet, column * cell, row * cell, cell, cell));
        }
    }

    private static void placeCorners(Sheet sheet, String prefix, int cell) {
        int rows = (UiGlyph.CORNER_RADII.length + COLUMNS - 1) / COLUMNS;
        SIZES.put(sheet, new int[]{COLUMNS * cell, rows * cell});
        for (int index = 0; index < UiGlyph.CORNER_RADII.length; index++) {
            int radius = UiGlyph.CORNER_RADII[index];
            int content = (2 * radius + 1) * UiGlyph.TEXTURE_SCALE;
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            // Region size is the radius's own content, so smaller radii fill only the top-left
            // part of their cell.
            REGIONS.put(prefix + radius, new Region(sheet, column * cell, row * cell, content, content));
        }
    }

    private static List<String> checkNames() {
        List<String> names = new ArrayList<>();
        // Frame names run from check_0 to check_(CHECK_FRAMES - 1), in frame order.
        for (int frame = 0; frame < UiGlyph.CHECK_FRAMES; frame++) names.add("check_" + frame);
        return names;
    }
}
