package app.chart;

/** An item kept by its position in an IndexedList. */
class IndexedItem {
}
