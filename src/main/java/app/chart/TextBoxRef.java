package app.chart;

/** A text box of a chart series, as the series hands it out. */
interface TextBoxRef {
}
