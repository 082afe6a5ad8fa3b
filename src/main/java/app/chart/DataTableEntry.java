package app.chart;

/**
 * A what-if data table of a sheet (a TABLE() range): updated once its results have been brought
 * up to date for output.
 */
class DataTableEntry {
    boolean updated;

    /** PLAINEST: marks the table updated; the table's own recalculation is not in the slice. */
    void update() {
        this.updated = true;
    }
}
