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
        reversed = other.reversed;
        lineFormat = other.lineFormat;
        majorGridlines = other.majorGridlines;
        minorGridlines = other.minorGridlines;
        axisSettings = other.axisSettings;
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

    /** Whether the values run in reverse order (maximum at the origin). */
    private boolean reversed;
    /** The axis line, major and minor gridlines (null when not drawn). */
    private Font lineFormat;
    private Font majorGridlines;
    private Font minorGridlines;
    /** The axis' number format, label font and label offset, or null for the defaults. */
    private AxisSettings axisSettings;
    /** The axis title, or null. */
    private PlotElement title;
    /** The display unit label (made when first asked for while a unit is shown). */
    private ObjectInfo unitLabel;
    /** Shape and text property streams kept from a read chart, written back as they are. */
    java.util.ArrayList pointData;
    byte[] textProps;
    java.util.ArrayList imageData;

    boolean isReversed() {
        return reversed;
    }

    void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    Font getLineFormat() {
        return lineFormat;
    }

    Font getMajorGridlines() {
        return majorGridlines;
    }

    Font getMinorGridlines() {
        return minorGridlines;
    }

    AxisSettings getAxisSettings() {
        return axisSettings;
    }

    PlotElement getTitle() {
        return title;
    }

    void setTitle(PlotElement title) {
        this.title = title;
    }

    /** The display unit label while a unit is shown, else null. */
    ObjectInfo getUnitLabel() {
        if (displayUnit == 0 || !unitShown) {
            return null;
        }
        if (unitLabel == null) {
            unitLabel = new ObjectInfo(this);
        }
        return unitLabel;
    }

    /** 0 a category axis, 1 a value axis, 2 the series (depth) axis. */
    int getAxisKind() {
        return this == chart.getSeriesAxis() ? 2
                : this == chart.getValueAxis() || this == chart.getSecondaryValueAxis() ? 1 : 0;
    }

    /** Whether the axis belongs to the primary axis group. */
    boolean isDefault() {
        return chart.getSecondaryAxis() != this && chart.getSecondaryCrossAxis() != this;
    }

    void setUnitShown(boolean unitShown) {
        this.unitShown = unitShown;
    }
}
