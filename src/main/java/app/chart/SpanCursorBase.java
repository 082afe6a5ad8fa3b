package app.chart;

/** A cursor over the count positions (0 to count - 1) of a span. */
abstract class SpanCursorBase {
    protected int count;
}
