package app.chart;

/**
 * An entry of a {@link RangeList}. The list only stores and returns its entries; no member of an
 * entry is called in this slice.
 */
class RangeItem {
}
