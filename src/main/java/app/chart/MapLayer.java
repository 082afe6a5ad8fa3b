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
    private boolean deleted;
    /** Where the other axis crosses this one: 0 automatic, 1 at the maximum, 2 at a value. */
    private int crosses;

    MapLayer(Workbook2 chart) {
        this.chart = chart;
    }

    /** An axis that is not shown (a secondary axis until series use it). */
    static MapLayer deleted(Workbook2 chart) {
        MapLayer axis = new MapLayer(chart);
        axis.deleted = true;
        return axis;
    }

    boolean isDeleted() {
        return deleted;
    }

    void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    int getCrosses() {
        return crosses;
    }

    void setCrosses(int crosses) {
        this.crosses = crosses;
    }

    /** Takes the settings of other (the chart stays this axis' own). */
    void copyFrom(MapLayer other, ResourceIdMapper mapper) {
        rotation = other.rotation;
        displayUnit = other.displayUnit;
        unitShown = other.unitShown;
        deleted = other.deleted;
        crosses = other.crosses;
    }

    /** The chart (same as getChart). */
    Workbook2 getSheet() {
        return getChart();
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
