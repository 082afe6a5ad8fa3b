package app.chart;

/** The base of the small holders that hand a list of items from one layout step to the next. */
class HolderBase {
}
