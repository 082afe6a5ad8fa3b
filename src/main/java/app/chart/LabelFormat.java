package app.chart;

/** The label format of a chart data point, as the point hands it out (its callout label). */
interface LabelFormat {
}
