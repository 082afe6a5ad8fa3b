package app.chart;

/**
 * The CellRange objects a worksheet keeps in step when rows are inserted or deleted.
 */
class RangeCollection extends ListBase<Object> {
}
