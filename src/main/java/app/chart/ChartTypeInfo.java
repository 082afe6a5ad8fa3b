package app.chart;

/** The chart type settings of a chart, which a caller may replace as a whole. */
public class ChartTypeInfo {
}
