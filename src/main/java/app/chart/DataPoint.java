package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;

/**
 * One data point of a series of an AutoFitTextItem chart (a PlotSeries): its value, its category
 * slot, whether it has a value at all or is hidden or filtered out, its line (border) format,
 * fill and marker, and the outline points the bar and radial layouts record for it while drawing.
 *
 * <p>The layouts ask "has no value" under several names (isEmpty, isBlank, isMissing, isNull,
 * isGap, isSkipped, isPlaceholder); each reads the one flag. A ChartModel chart's points are
 * CellGraphics (PointAccess), a different class.
 */
class DataPoint {
    private final PlotSeries series;
    private final int index;
    private double value;
    private boolean empty;
    private boolean hidden;
    private boolean filtered;
    private boolean shadow;
    private double offset;
    private Rect bounds = new Rect();
    private final PathBuilder shape = new PathBuilder();
    private final ChartLineFormat line;
    private FillStyle fill;
    private MarkerFormat marker;
    /** The label drawn for the point, if any. */
    private Node3 label;
    /** The marker size used by the scatter and bubble types (12, 13). */
    float markerSize;
    /** The y value of an XY or bubble point (its value is then the bubble size). */
    double position;
    /** The width of the box the bubble layout drew the point in, where its label goes. */
    float labelOffset;

    /** Corners recorded by the 3-D bar layouts: four of the lower face, four of the upper. */
    final ArrayList sharedLowerPoints = new ArrayList();
    final ArrayList sharedUpperPoints = new ArrayList();
    /** Outer and inner ring points recorded by the radial layouts. */
    final ArrayList outerPoints = new ArrayList();
    final ArrayList innerPoints = new ArrayList();

    /** A point with a value; a point made with {@link #empty} has none. */
    DataPoint(PlotSeries series, int index, double value) {
        this.series = series;
        this.index = index;
        this.value = value;
        this.line = new ChartLineFormat(series.getAxisSpec());
    }

    /** A point of the series at the index that has no value (a gap). */
    static DataPoint empty(PlotSeries series, int index) {
        DataPoint point = new DataPoint(series, index, 0.0);
        point.empty = true;
        return point;
    }

    PlotSeries getSeries() {
        return series;
    }

    /** The chart the point's series belongs to. */
    AutoFitTextItem getChart() {
        return series.getAxisSpec();
    }

    AutoFitTextItem getTitle() {
        return getChart();
    }

    /** The points of the point's series, one per category. */
    CellGroup getCategories() {
        return series.getGroup();
    }

    /** The index of the point's category. */
    int getIndex() {
        return index;
    }

    int getCategory() {
        return index;
    }

    double getPosition() {
        return position;
    }

    /** The axis group of the point's series (1 primary, 2 secondary). */
    int getAxisIndex() {
        return series.getAxisGroup();
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
        this.empty = false;
    }

    /** True when the point has no value. */
    boolean isEmpty() {
        return empty;
    }

    boolean isBlank() { return isEmpty(); }
    boolean isMissing() { return isEmpty(); }
    boolean isNull() { return isEmpty(); }
    boolean isGap() { return isEmpty(); }
    boolean isSkipped() { return isEmpty(); }
    boolean isPlaceholder() { return isEmpty(); }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    boolean isVisible() {
        return !hidden;
    }

    /** True when a filter leaves the point out of the plot. */
    boolean isFiltered() {
        return filtered;
    }

    boolean isExcluded() { return isFiltered(); }

    /** How far the point is pulled out of its stack or ring (0 for none). */
    double getOffset() {
        return offset;
    }

    void setOffset(double offset) {
        this.offset = offset;
    }

    /** The pie view of the offset: how far the slice is pulled out, in percent of the radius. */
    float getExplosion() { return (float) getOffset(); }

    boolean hasShadow() {
        return shadow;
    }

    void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /** The rectangle the point was last drawn in. */
    Rect getBounds() {
        return bounds;
    }

    void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** The outline path of the point's segment in the radial layouts. */
    PathBuilder getShape() {
        return shape;
    }

    /** The point's line (border) format. */
    ChartLineFormat getLineStyle() {
        return line;
    }

    ChartLineFormat getBrush() { return getLineStyle(); }
    ChartLineFormat getBrushKey() { return getLineStyle(); }
    ChartLineFormat getDataBorder() { return getLineStyle(); }
    ChartLineFormat getBorder() { return getLineStyle(); }

    /** The point's fill, set by whoever formats the point. */
    FillStyle getChartStyle() {
        return fill;
    }

    FillStyle getFill() { return getChartStyle(); }

    void setChartStyle(FillStyle fill) {
        this.fill = fill;
    }

    /** The point's marker, set by whoever formats the point. */
    MarkerFormat getMarker() {
        return marker;
    }

    void setMarker(MarkerFormat marker) {
        this.marker = marker;
    }

    /** The number format of the point's value, and whether it is linked to the source cell. */
    private String formatCode = "";
    private boolean linked = true;

    String getFormatCode() {
        return formatCode;
    }

    void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    boolean isLinked() {
        return linked;
    }

    void setLinked(boolean linked) {
        this.linked = linked;
    }

    Node3 getLabel() {
        return label;
    }

    Node3 getNode() { return getLabel(); }
    Node3 getDataLabel() { return getLabel(); }
    String getNumberFormat() { return getFormatCode(); }
    boolean isSourceLinked() { return isLinked(); }
    AutoFitTextItem getAxisSpec() { return getChart(); }

    // The pie layouts' record of the slice drawn for the point (PieLabelLayout): the box of its
    // ellipse, its start and end angles (degrees) and radius, and whether it went to the second
    // plot of a pie-of-pie.
    Rect arcBounds = new Rect();
    float startAngle;
    float endAngle;
    float radius;
    boolean inSecondPlot;

    void setArcBounds(Rect arcBounds) { this.arcBounds = arcBounds; }
    void setStartAngle(float angle) { this.startAngle = angle; }
    void setEndAngle(float angle) { this.endAngle = angle; }
    void setRadius(float radius) { this.radius = radius; }

    /** The source's kind of entry, and whether it marks the point deleted (kind 3 is then skipped). */
    int kind;
    boolean deleted;

    int getKind() { return kind; }
    boolean isDeleted() { return deleted; }

    void setLabel(Node3 label) {
        this.label = label;
    }
}
