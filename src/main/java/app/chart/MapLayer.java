package app.chart;

/**
 * An axis of a chart in the chart object model: the chart it belongs to, the side it is drawn on
 * (rotation 0 bottom, 1 top, 2 left, 3 right) and the display unit of its labels (0 none,
 * 1 hundreds, 2 thousands, 5 millions, 8 billions, 9 trillions; see ObjectInfo) with whether the
 * unit label is shown.
 */
class MapLayer {
    private final Workbook2 chart;
    private int rotation;
    private int displayUnit;
    private boolean unitShown;

    MapLayer(Workbook2 chart) {
        this.chart = chart;
    }

    Workbook2 getChart() {
        return chart;
    }

    /** Same as getChart. */
    Workbook2 getWorkbook() {
        return chart;
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    int getDisplayUnit() {
        return displayUnit;
    }

    void setDisplayUnit(int displayUnit) {
        this.displayUnit = displayUnit;
    }

    boolean isUnitShown() {
        return unitShown;
    }

    void setUnitShown(boolean unitShown) {
        this.unitShown = unitShown;
    }
}
