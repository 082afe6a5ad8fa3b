package app.chart;

/** The data label of a chart series or point, as the series hands it out. */
interface LabelRef {
}
