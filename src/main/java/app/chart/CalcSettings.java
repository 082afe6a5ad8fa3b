package app.chart;

/**
 * The calculation settings of a workbook, as its global records give them: iteration count and
 * maximum change, iterative calculation, the mode (0 automatic, 1 automatic except data tables,
 * 2 manual), A1 or R1C1 references and recalculation before saving.
 */
class CalcSettings {
    private int count = 100;
    private int mode;
    private boolean referenceStyle = true;
    private double delta = 0.001;
    private boolean iterative;
    private boolean recalcOnSave = true;

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setReferenceStyle(boolean referenceStyle) {
        this.referenceStyle = referenceStyle;
    }

    /** As the legacy reader sets it: true for a reference mode record of 0. */
    boolean isReferenceStyle() {
        return referenceStyle;
    }

    double getDelta() {
        return delta;
    }

    void setDelta(double delta) {
        this.delta = delta;
    }

    boolean isIterative() {
        return iterative;
    }

    void setIterative(boolean iterative) {
        this.iterative = iterative;
    }

    void setRecalcOnSave(boolean recalcOnSave) {
        this.recalcOnSave = recalcOnSave;
    }

    boolean isRecalcOnSave() {
        return recalcOnSave;
    }

    /** Serial dates count from 1904-01-01 instead of 1900-01-01. */
    private boolean date1904;

    boolean isDate1904() {
        return date1904;
    }

    void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }
}
