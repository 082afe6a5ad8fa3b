package app.chart;

/** Called for each formula cell of a range that Worksheet.applyRange walks. */
interface ResizeAction {
    void resize(Displacement2 cellRange, PortKey c);
}
