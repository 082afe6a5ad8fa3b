package app.chart;

/**
 * A connection's sheet info: its kind, name and the text detail read after it (a ChartRecord or
 * ChartInfo, told apart by size()).
 */
class SheetInfo {
    byte kind;
    String name;
    SizeProvider detail;
}
