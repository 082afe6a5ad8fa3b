package app.chart;

/**
 * The frame of a chart's plot area: its area format (the Frame it extends), its position and size
 * (x, y, width, height in 1/4000 of the chart) and which of them the chart lays out itself
 * (autoX, autoY, autoSize), whether the inner plot area is laid out automatically (autoLayout) and
 * whether the padding counts in the size (usePadding). All are automatic on a new chart.
 */
class ChartFrame extends Frame {
    int x;
    int y;
    int width;
    int height;
    boolean autoX = true;
    boolean autoY = true;
    boolean autoSize = true;
    boolean autoLayout = true;
    boolean usePadding;

    ChartFrame(Workbook2 chart) {
        super(chart);
    }
}
