package app.chart;

/**
 * A sparkline group of a sheet: its settings, the formula bytes of its date range (payload) and
 * its sparklines (getRanges / getSparklines, one list).
 */
class Entry2 {
    private final EntryList owner;
    private final ChartSeries sparklines = new ChartSeries(this);
    /** Date-range formula tokens; null when the group has none. */
    byte[] payload;
    short flags;
    private int type;
    private int displayMode;
    double manualMin;
    double manualMax;
    private double lineWeight;

    Entry2(EntryList owner) {
        this.owner = owner;
    }

    EntryList getOwner() {
        return owner;
    }

    ChartSeries getSparklines() {
        return sparklines;
    }

    ChartSeries getRanges() {
        return sparklines;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    int getDisplayMode() {
        return displayMode;
    }

    void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    double getLineWeight() {
        return lineWeight;
    }

    void setLineWeight(double lineWeight) {
        this.lineWeight = lineWeight;
    }

    /**
     * Rows (isRow) or columns from start on move by count; a negative count deletes -count of them
     * and drops the sparklines that stood there. Returns how many sparklines are left.
     */
    int prune(Worksheet worksheet, int start, int count, boolean isRow) {
        return shift(worksheet, start, count, isRow, true);
    }

    /**
     * Like prune, but the sparklines keep their cells: only the references in their formulas
     * follow the moved rows or columns (they lie on another sheet).
     */
    int pruneAlt(Worksheet worksheet, int start, int count, boolean isRow) {
        return shift(worksheet, start, count, isRow, false);
    }

    private int shift(Worksheet worksheet, int start, int count, boolean isRow, boolean move) {
        for (int i = sparklines.getCount() - 1; i >= 0; i--) {
            DataRange sparkline = sparklines.get(i);
            boolean gone = isRow ? sparkline.shiftRows(worksheet, start, count, move)
                    : sparkline.shiftCols(worksheet, start, count, move);
            if (gone && move) {
                sparklines.removeAt(i);
            }
        }
        return sparklines.getCount();
    }

    /**
     * Copies source's settings and the sparklines that stand in the offset rows (isRow) or columns
     * from from on, moved to to; formulas go through mapper into this group's book.
     */
    void copyRange(Entry2 source, boolean isRow, int from, int to, int offset, ResourceIdMapper mapper) {
        flags = source.flags;
        type = source.type;
        displayMode = source.displayMode;
        manualMin = source.manualMin;
        manualMax = source.manualMax;
        lineWeight = source.lineWeight;
        if (source.payload != null) {
            payload = CodeRewriter2.rewriteCode(source.payload, -1, 0, 0, mapper);
        }
        for (int i = 0; i < source.sparklines.getCount(); i++) {
            DataRange sparkline = source.sparklines.get(i);
            int pos = isRow ? sparkline.getRow() : sparkline.getCol();
            if (pos >= from && pos <= from + offset - 1) {
                DataRange copy = new DataRange(sparklines);
                copy.copyShifted(sparkline, isRow, from, to, offset, mapper);
                sparklines.add(copy);
            }
        }
    }
}
