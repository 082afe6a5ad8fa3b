package app.chart;

/**
 * The column record (0x7D) of a run of equal columns: first and last column, width in 1/256 of
 * the digit width (padding included), cell format index, options (1 hidden, outline level in
 * bits 8-10, 0x1000 collapsed) and two reserved bytes.
 */
class ColumnSpan extends RecordBase2 {

    ColumnSpan() {
        setRecordType(0x7D);
    }

    /**
     * Fills the record for the columns first to last as column is set: unit is the digit width in
     * pixels, scale the padding in 1/256 of a digit (Rounding.getScale).
     */
    void set(HorizontalMetric column, int unit, int scale, int first, int last) {
        double width = column.getWidth();
        int stored;
        if (width >= 1.0) {
            stored = (int) Math.round(width * 256) + scale;
        } else {
            // Under one character the padding shrinks with the width (as Rounding.toPixels).
            stored = (int) Math.round(width * (unit + Rounding.padding) * 256 / unit);
        }
        stored = Math.min(stored, 0xFFFF);
        int xf = column.isActive() ? column.getSegmentId() : 15;
        int options = (column.isHidden() ? 1 : 0) | (column.getOutlineLevel() & 7) << 8
                | ((column.getFlags() & HorizontalMetric.COLLAPSED) != 0 ? 0x1000 : 0);
        byte[] body = new byte[12];
        putShort(body, 0, first);
        putShort(body, 2, last);
        putShort(body, 4, stored);
        putShort(body, 6, xf);
        putShort(body, 8, options);
        setData(body);
        setLength(body.length);
    }
}
