package app.chart;

/**
 * The base of the views over cell ranges that formulas read through (ViewConfig): a view is
 * released once its reader is done with it, so a pooled or cached view can be used again.
 */
interface ViewNode {

    /** Ends the use of the view; the flag is passed on to the views it reads through. */
    void release(boolean deep);

    /** Binds the view to the calculation (its current cell); the view may hand back another view. */
    ViewConfig rebind(CellCalc context);

    /** Points the view at the calculation's current cell. */
    void bind(CellCalc context);
}
