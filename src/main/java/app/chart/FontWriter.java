package app.chart;

/**
 * The line format of a chart element (record 0x1007, 12 bytes): the line colour as RGB (bytes
 * 0-2), the pattern (bytes 4-5: 0 solid ... 5 none), the weight (bytes 6-7: -1 hairline, 0
 * single, 1 double, 2 triple), flags (bytes 8-9: 1 automatic, 4 axis line shown, 8 automatic
 * colour) and the palette index of the colour (bytes 10-11). A new record is automatic.
 */
class FontWriter extends RecordBase2 {
    private final IndexedPalette palette;

    FontWriter(IndexedPalette palette) {
        this.palette = palette;
        setRecordType(0x1007);
        setDataLength(12);
        data = new byte[12];
        data[8] = 1 | 8;
        data[10] = 77;
    }

    /** Writes line; with axisLine the axis-line flag is set. State 0 is automatic, 2 no line. */
    void setFormat(Font line, boolean axisLine) {
        int flags = axisLine ? 4 : 0;
        if (line == null || line.getState() == 0) {
            flags |= 1 | 8;
        } else if (line.getState() == 2) {
            data[4] = 5;
        }
        Color color = line == null ? null : line.getColor();
        if (color != null) {
            data[0] = color.getRed();
            data[1] = color.getGreen();
            data[2] = color.getBlue();
            int index = palette.indexOf(color);
            if (index == -1) {
                index = palette.findNearestIndex(color.getRed() & 0xFF, color.getGreen() & 0xFF, color.getBlue() & 0xFF);
            }
            data[10] = (byte) (index == -1 ? 77 : index);
            flags &= ~8;
        }
        data[8] = (byte) flags;
    }

    /** No line: pattern 5 (none), not automatic. */
    void setEmpty() {
        data[4] = 5;
        data[8] = 0;
    }

    void setFont(Font line, boolean axisLine) {
        setFormat(line, axisLine);
    }

    /** The line of the series at seriesIndex. */
    void setIndexedFormat(Font line, int seriesIndex) {
        setFormat(line, false);
    }

    /** An error bar or trend line with its own format. */
    void setFormat(Row2 row, boolean axisLine) {
        setFormat(row.lineFormat, axisLine);
    }

    /** A series' error bar line with its own format. */
    void setFormat(SeriesFormat2 series, boolean axisLine) {
        data[8] = (byte) (axisLine ? 4 : 0);
    }
}
