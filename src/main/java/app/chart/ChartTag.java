/*
 * Holds no state; the constructor ignores both its table and its name.
 */
package app.chart;

class ChartTag {
    ChartTag(PivotTable table, String name) {
    }
}
