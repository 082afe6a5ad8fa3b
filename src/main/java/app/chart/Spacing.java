package app.chart;

/** A cell's border or margin spacing as NodeMetrics keeps it; nothing in the slice reads it. */
class Spacing {
}
