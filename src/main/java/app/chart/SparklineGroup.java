package app.chart;

/**
 * A sparkline group of a sheet: its settings, the formula bytes of its date range (payload) and
 * its sparklines (getRanges / getSparklines, one list).
 */
class SparklineGroup {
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
    /** How the vertical axis' minimum and maximum are found; 2 is the custom value (manualMin/Max). */
    int minAxisType;
    int maxAxisType;
    /** The colours of the series, negative points, axis, markers, first, last, high and low points. */
    private Band seriesColor;
    private Band negativeColor;
    private Band axisColor;
    private Band markersColor;
    private Band firstColor;
    private Band lastColor;
    private Band highColor;
    private Band lowColor;

    SparklineGroup(EntryList owner) {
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

    int getMinAxisType() {
        return minAxisType;
    }

    int getMaxAxisType() {
        return maxAxisType;
    }

    Band getSeriesColor() {
        return seriesColor;
    }

    void setSeriesColor(Band color) {
        seriesColor = color;
    }

    Band getNegativeColor() {
        return negativeColor;
    }

    void setNegativeColor(Band color) {
        negativeColor = color;
    }

    Band getAxisColor() {
        return axisColor;
    }

    void setAxisColor(Band color) {
        axisColor = color;
    }

    Band getMarkersColor() {
        return markersColor;
    }

    void setMarkersColor(Band color) {
        markersColor = color;
    }

    Band getFirstColor() {
        return firstColor;
    }

    void setFirstColor(Band color) {
        firstColor = color;
    }

    Band getLastColor() {
        return lastColor;
    }

    void setLastColor(Band color) {
        lastColor = color;
    }

    Band getHighColor() {
        return highColor;
    }

    void setHighColor(Band color) {
        highColor = color;
    }

    Band getLowColor() {
        return lowColor;
    }

    void setLowColor(Band color) {
        lowColor = color;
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
    void copyRange(SparklineGroup source, boolean isRow, int from, int to, int offset, ResourceIdMapper mapper) {
        flags = source.flags;
        type = source.type;
        displayMode = source.displayMode;
        manualMin = source.manualMin;
        manualMax = source.manualMax;
        lineWeight = source.lineWeight;
        minAxisType = source.minAxisType;
        maxAxisType = source.maxAxisType;
        seriesColor = source.seriesColor;
        negativeColor = source.negativeColor;
        axisColor = source.axisColor;
        markersColor = source.markersColor;
        firstColor = source.firstColor;
        lastColor = source.lastColor;
        highColor = source.highColor;
        lowColor = source.lowColor;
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
