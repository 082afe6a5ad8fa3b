package app.chart;

/** A pair of record values kept in a RecordListBuilder. */
class RecordEntry {
    int first;
    int second;
}
