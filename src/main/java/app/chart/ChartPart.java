package app.chart;

/**
 * A chart group: the series of a chart that share one chart type and one axis (primary or
 * secondary), with the group's settings (bar shape, gap depth, bubble scale, vary colors, smooth
 * lines...) and the defaults its series take their format from (getSeriesDefaults).
 */
class ChartPart {
    private final ChartGroupList parent;
    private int chartType;
    private boolean onSecondaryAxis;
    private int axisGroup;
    private int secondaryAxisId;
    private int displayOrder;
    private int plotOrder;
    private int barShape;
    private int depth;
    private double bubbleScale = 100;
    private boolean inverted;
    private boolean invertNegative;
    private boolean hidden;
    private boolean varyColors;
    private boolean varyByPoint;
    private boolean legacy;
    private boolean radial;
    private boolean smoothLine;
    /** Radar groups: the category labels on the radar axis are shown (on unless cleared). */
    private boolean radarAxisLabels = true;
    private boolean shadow;
    private int seriesOrdinal;
    private int[] pointIndices;
    private Font outlineSpec;
    private Font fillSpec;
    private Font fillBrush;
    private Font shapeSpec;
    private ImageData seriesDefaults;

    ChartPart(ChartGroupList parent) {
        this.parent = parent;
    }

    /** How many of the chart's series are in this group. */
    int getSeriesCount() {
        int count = 0;
        for (Series series : getChart().getSheets()) {
            if (series.getChartGroup() == this) {
                count++;
            }
        }
        return count;
    }

    /** The chart the group belongs to. */
    Workbook2 getChart() {
        return parent.getBook();
    }

    ChartPart(ChartGroupList parent, int chartType, boolean secondary) {
        this(parent);
        this.chartType = chartType;
        this.onSecondaryAxis = secondary;
    }

    ChartGroupList getParent() {
        return parent;
    }

    /** The position of the group in its chart's group list. */
    int getIndex() {
        return parent.indexOf(this);
    }

    int getGroupIndex() {
        return getIndex();
    }

    int getChartType() {
        return chartType;
    }

    /** Bar overlap and gap width (percent), as the bar group record holds them. */
    private int overlap;
    private int gapWidth = 150;
    /** The up and down bars of a line group, or null. */
    private ChartFormats highLine;
    private ChartFormats lowLine;
    /** The group's drop lines (0), high-low lines (1), series lines (2) and leader lines (3), or null. */
    private final Font[] lines = new Font[4];

    int getOverlap() {
        return overlap;
    }

    int getGapWidth() {
        return gapWidth;
    }

    void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    ChartFormats getHighLine() {
        return highLine;
    }

    ChartFormats getLowLine() {
        return lowLine;
    }

    boolean hasRangeLines() {
        return highLine != null || lowLine != null;
    }

    Font getLine(int kind) {
        return lines[kind];
    }

    void setLine(int kind, Font line) {
        lines[kind] = line;
    }

    void setChartType(int chartType) {
        this.chartType = chartType;
    }

    boolean isOnSecondaryAxis() {
        return onSecondaryAxis;
    }

    void setOnSecondaryAxis(boolean secondary) {
        onSecondaryAxis = secondary;
    }

    int getAxisGroup() {
        return axisGroup;
    }

    void setAxisGroup(int axisGroup) {
        this.axisGroup = axisGroup;
    }

    int getSecondaryAxisId() {
        return secondaryAxisId;
    }

    int getDisplayOrder() {
        return displayOrder;
    }

    int getPlotOrder() {
        return plotOrder;
    }

    int getBarShape() {
        return barShape;
    }

    void setBarShape(int barShape) {
        this.barShape = barShape;
    }

    int getDepth() {
        return depth;
    }

    double getBubbleScale() {
        return bubbleScale;
    }

    boolean isInverted() {
        return inverted;
    }

    boolean isInvertNegative() {
        return invertNegative;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isVaryColors() {
        return varyColors;
    }

    boolean isVaryByPoint() {
        return varyByPoint;
    }

    boolean isLegacy() {
        return legacy;
    }

    boolean isRadial() {
        return radial;
    }

    boolean isSmoothLine() {
        return smoothLine;
    }

    void setSmoothed(boolean smoothed) {
        smoothLine = smoothed;
    }

    boolean isRadarAxisLabels() {
        return radarAxisLabels;
    }

    boolean hasShadow() {
        return shadow;
    }

    int getSeriesOrdinal() {
        return seriesOrdinal;
    }

    int[] getPointIndices() {
        return pointIndices;
    }

    Font getOutlineSpec() {
        return outlineSpec;
    }

    Font getFillSpec() {
        return fillSpec;
    }

    Font getFillBrush() {
        return fillBrush;
    }

    Font getShapeSpec() {
        return shapeSpec;
    }

    /** The up bars (getHighLine): the group's one pair of line-and-area formats, up and down. */
    ChartFormats getDataSource() {
        return highLine;
    }

    /** The down bars (getLowLine). */
    ChartFormats getDataSourceRef() {
        return lowLine;
    }

    /** The group's series defaults, made on first use. */
    ImageData getSeriesDefaults() {
        if (seriesDefaults == null) {
            seriesDefaults = new ImageData(this, parent.getBook());
        }
        return seriesDefaults;
    }

    /** The series defaults, or null when none were made. */
    ImageData peekSeriesDefaults() {
        return seriesDefaults;
    }

    /** Same as peekSeriesDefaults. */
    ImageData getDefaultOptions() {
        return seriesDefaults;
    }

    Font getDefaultFont() {
        return seriesDefaults == null ? null : seriesDefaults.getOutline();
    }

    /** The series' default pie explosion (percent), or null. */
    Integer getDefaultFill() {
        return seriesDefaults == null ? null : seriesDefaults.explosion;
    }

    Frame getDefaultFrame() {
        return seriesDefaults == null ? null : seriesDefaults.getLineFormat();
    }

    MarkerState getDefaultMarker() {
        return seriesDefaults == null ? null : seriesDefaults.getLabelSpec();
    }

    /** Takes the other group's type and settings (the list it belongs to stays). */
    void copyFrom(ChartPart other, ResourceIdMapper mapper) {
        chartType = other.chartType;
        onSecondaryAxis = other.onSecondaryAxis;
        axisGroup = other.axisGroup;
        secondaryAxisId = other.secondaryAxisId;
        displayOrder = other.displayOrder;
        plotOrder = other.plotOrder;
        barShape = other.barShape;
        depth = other.depth;
        bubbleScale = other.bubbleScale;
        inverted = other.inverted;
        invertNegative = other.invertNegative;
        hidden = other.hidden;
        varyColors = other.varyColors;
        varyByPoint = other.varyByPoint;
        legacy = other.legacy;
        radial = other.radial;
        smoothLine = other.smoothLine;
        radarAxisLabels = other.radarAxisLabels;
        shadow = other.shadow;
        seriesOrdinal = other.seriesOrdinal;
        pointIndices = other.pointIndices == null ? null : other.pointIndices.clone();
        overlap = other.overlap;
        gapWidth = other.gapWidth;
        highLine = other.highLine;
        lowLine = other.lowLine;
        System.arraycopy(other.lines, 0, lines, 0, lines.length);
        if (other.seriesDefaults != null) {
            getSeriesDefaults().copyFrom(other.seriesDefaults, mapper);
        }
    }
}
