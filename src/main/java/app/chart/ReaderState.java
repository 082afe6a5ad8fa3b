package app.chart;

/** The state a binary workbook reader keeps between reads (no member is read in the slice). */
class ReaderState {
}
