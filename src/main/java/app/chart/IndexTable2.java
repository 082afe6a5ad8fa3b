package app.chart;

/**
 * The column sizes of a worksheet in whole units (its quantizer's), for the columns 0 to limit;
 * columns past limit have no size.
 */
class IndexTable2 {
    private final ValueCurve columns;
    private final int limit;
    private final Quantizer quantizer;

    IndexTable2(Worksheet worksheet, int limit, Quantizer quantizer) {
        this.columns = worksheet.getColumns();
        this.limit = limit;
        this.quantizer = quantizer;
    }

    int sizeAt(int index) {
        return index > limit ? 0 : quantizer.quantize(columns.getSampleAt(index));
    }

    /** Summed size of start to end (inclusive, cut at limit). */
    int spanSize(int start, int end) {
        if (start > limit) {
            return 0;
        }
        return columns.getSumOverRange(start, Math.min(end, limit), quantizer);
    }

    /** Replaces the positions in values by sizes, as ValueCurve.locateOffset does. */
    void mapSizes(int[] values) {
        columns.locateOffset(values, quantizer);
    }
}
