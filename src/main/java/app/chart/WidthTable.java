package app.chart;

/**
 * A chart text (record 0x1025, 32 bytes): horizontal and vertical alignment (bytes 0, 1), the
 * background mode (2-3: 1 transparent, 2 opaque), the text RGB (4-6), the position and size
 * (8-23: x, y, width, height), the flags (24-25: 4 show value, 16 shadow, 64 no fill, 4096 show
 * category name, 8192 show percent, 16384 show series name), the colour's palette index (26-27),
 * the label position (28-29) and the rotation (30-31).
 */
class WidthTable extends RecordBase2 {

    WidthTable() {
        setRecordType(0x1025);
        setDataLength(32);
        data = new byte[32];
        data[0] = 2;
        data[1] = 2;
        data[2] = 1;
        data[26] = 77;
    }

    /** Writes the label's settings; returns its x, y, width, height and rotation. */
    int[] setElement(ElementWriter element) {
        int[] coordinates = {element.getLeft(), element.getTop(), element.getRight() - element.getLeft(),
                element.getBottom() - element.getTop(), element.getRotation()};
        data[0] = (byte) element.getTextAlign();
        data[1] = (byte) element.getVerticalAlign();
        for (int i = 0; i < 4; i++) {
            putInt(8 + 4 * i, coordinates[i]);
        }
        int flags = 0;
        if (element.isShowValue()) flags |= 4;
        if (element.isShadowed()) flags |= 16;
        if (element.isNoFill()) flags |= 64;
        if (element.isShowCategoryName()) flags |= 4096;
        if (element.isShowOption(ElementWriter.SHOW_PERCENT)) flags |= 8192;
        if (element.isShowSeriesName()) flags |= 16384;
        data[24] = (byte) flags;
        data[25] = (byte) (flags >> 8);
        data[28] = (byte) element.getPosition();
        data[30] = (byte) element.getRotation();
        data[31] = (byte) (element.getRotation() >> 8);
        return coordinates;
    }

    /** Writes a chart text's box and rotation; returns its x, y, width, height and rotation. */
    int[] measureText(BaseNode text) {
        int[] coordinates = {text.getLeft(), text.getTop(), text.getRight() - text.getLeft(),
                text.getBottom() - text.getTop(), text.getRotation()};
        for (int i = 0; i < 4; i++) {
            putInt(8 + 4 * i, coordinates[i]);
        }
        data[30] = (byte) coordinates[4];
        data[31] = (byte) (coordinates[4] >> 8);
        return coordinates;
    }

    /** Writes the legend's box; returns its x, y, width, height and rotation (0). */
    int[] measureTitle(PlayerState legend) {
        int[] coordinates = {legend.getLeftPos(), legend.getTopPos(), legend.getWidthRaw(), legend.getHeightRaw(), 0};
        for (int i = 0; i < 4; i++) {
            putInt(8 + 4 * i, coordinates[i]);
        }
        return coordinates;
    }

    /** The text's manual position (left, top), when it has one. */
    void setLayout(ChartPlacement layout) {
        if (layout != null) {
            putInt(8, layout.left);
            putInt(12, layout.top);
        }
    }

    /** The text colour of format (automatic when it has none). */
    void setStyle(Annotation2 format) {
        Color color = format == null ? null : format.getColor();
        if (color != null) {
            data[4] = color.getRed();
            data[5] = color.getGreen();
            data[6] = color.getBlue();
        }
    }

    private void putInt(int at, int value) {
        for (int i = 0; i < 4; i++) {
            data[at + i] = (byte) (value >> (8 * i));
        }
    }
}
