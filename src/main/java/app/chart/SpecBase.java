package app.chart;

/** Base of the shape specification holders. */
class SpecBase {
}
