package app.chart;

/** The calculated items of a pivot cache, or the levels of a grouping, in order. */
class CalculatedItemList extends BaseTokenList<CalculatedItem> {
}
