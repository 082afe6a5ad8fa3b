package app.chart;

/**
 * What names in a formula evaluated on the sheet resolve through: a pivot layout while one of
 * its calculated fields runs (PivotLayout.matchingRows sets it and clears it after), else null.
 */
class FormulaScope {
    private Object context;

    void setContext(Object context) {
        this.context = context;
    }

    Object getContext() {
        return context;
    }
}
