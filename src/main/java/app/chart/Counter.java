package app.chart;

/** A mutable hit count, one per key in FrequencyTracker. */
class Counter {
    int count;
}
