package app.chart;

/**
 * One data series as the plot layouts see it: the chart it belongs to, its axis group (1 for the
 * primary axis pair, anything else for the secondary pair), its index among the chart's series, its
 * points, labels, gap and overlap, and the formats and switches of the lines and bars drawn
 * between series (drop lines, high-low lines, up/down bars, series lines).
 *
 * <p>The layouts were written against several names for each of these; every name reads the one
 * value it stands for.
 */
class PlotSeries {
    private final AutoFitTextItem chart;
    private final int axisGroup;
    private final int index;
    private final int chartType;
    private final CellGroup points;

    /** The palette (format group) the series' colours are taken from. */
    int paletteIndex;
    /** The shape of 3-D bars: 0 to 2 are boxes, 3 to 5 rounded shapes. */
    int shapeType;
    /** Gap between categories and overlap between series, both in percent. */
    int gapWidth = 150;
    int overlap;
    LabelConfig labels;
    ChartLineFormat line;
    ChartLineFormat dropLineFormat;
    ChartLineFormat highLowFormat;
    ChartLineFormat seriesLineFormat;
    ElementLayout2 upBarFormat;
    ElementLayout2 downBarFormat;
    boolean dropLines;
    boolean highLowLines;
    boolean upDownBars;
    boolean seriesLines;
    /** Whether each point draws its line segment in its own style. */
    boolean pointStyles;
    boolean segmented;
    boolean extremeMode;
    boolean totalMode;

    PlotSeries(AutoFitTextItem chart, int axisGroup, int index, int chartType, CellGroup points) {
        this.chart = chart;
        this.axisGroup = axisGroup;
        this.index = index;
        this.chartType = chartType;
        this.points = points;
    }

    AutoFitTextItem getAxisSpec() {
        return this.chart;
    }

    AutoFitTextItem getAxes() {
        return getAxisSpec();
    }

    /** The chart's series, this one among them. */
    AxisModel getAxisModel() {
        return this.chart.getChildList();
    }

    int getAxisGroup() {
        return this.axisGroup;
    }

    int getAxisIndex() {
        return getAxisGroup();
    }

    /** The series' place in the chart, as the line layouts put it in their label entries. */
    int getGroupIndex() {
        return getIndex();
    }

    int getType() {
        return getAxisGroup();
    }

    int getKind() {
        return getAxisGroup();
    }

    int getIndex() {
        return this.index;
    }

    int getSeriesIndex() {
        return getIndex();
    }

    int getSeriesId() {
        return getIndex();
    }

    int getSlotIndex() {
        return getIndex();
    }

    int getVariant() {
        return getIndex();
    }

    int getPaletteIndex() {
        return this.paletteIndex;
    }

    int getLegendIndex() {
        return getPaletteIndex();
    }

    int getStyleKey() {
        return getPaletteIndex();
    }

    int getTargetIndex() {
        return getPaletteIndex();
    }

    int getFormatGroupIndex() {
        return getPaletteIndex();
    }

    int getChartType() {
        return this.chartType;
    }

    int getSeriesType() {
        return this.shapeType;
    }

    CellGroup getGroup() {
        return this.points;
    }

    CellGroup getCellGroup() {
        return getGroup();
    }

    CellGroup getDataPoints() {
        return getGroup();
    }

    CellGroup getPoints() {
        return getGroup();
    }

    CellGroup getSeries() {
        return getGroup();
    }

    CellGroup getStyleList() {
        return getGroup();
    }

    LabelConfig getLabelConfig() {
        return this.labels;
    }

    LabelConfig getDataLabels() {
        return getLabelConfig();
    }

    int getGapWidth() {
        return this.gapWidth;
    }

    void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    /** Releases the up and down bar formats the series owns. */
    void dispose() {
        if (this.upBarFormat != null) {
            this.upBarFormat.dispose();
        }
        if (this.downBarFormat != null) {
            this.downBarFormat.dispose();
        }
    }

    int getPercent() {
        return getGapWidth();
    }

    int getGapPercent() {
        return getGapWidth();
    }

    int getOverlap() {
        return this.overlap;
    }

    int getGapPercentOf() {
        return getOverlap();
    }

    int getOverlapPercent() {
        return getOverlap();
    }

    /** The series' line (and legend-key border) format, made on first use (a new format is on). */
    ChartLineFormat getLineFormat() {
        if (this.line == null) {
            this.line = new ChartLineFormat(this.chart);
        }
        return this.line;
    }

    ChartLineFormat getColor() {
        return getLineFormat();
    }

    ChartLineFormat getBrush() {
        return getLineFormat();
    }

    ChartLineFormat getBrushSource() {
        return getLineFormat();
    }

    ChartLineFormat getDropLineStyle() {
        return this.dropLineFormat;
    }

    ChartLineFormat getConnectorStyle() {
        return getDropLineStyle();
    }

    ChartLineFormat getPrimaryPaint() {
        return getDropLineStyle();
    }

    ChartLineFormat getOutlineStyle() {
        return getDropLineStyle();
    }

    ChartLineFormat getMainStroke() {
        return getDropLineStyle();
    }

    ChartLineFormat getHighLowLineStyle() {
        return this.highLowFormat;
    }

    ChartLineFormat getHighlightStyle() {
        return getHighLowLineStyle();
    }

    ChartLineFormat getSecondaryPaint() {
        return getHighLowLineStyle();
    }

    ChartLineFormat getFillStyle() {
        return getHighLowLineStyle();
    }

    ChartLineFormat getOverlayStroke() {
        return getHighLowLineStyle();
    }

    ChartLineFormat getJoinLineColor() {
        return this.seriesLineFormat;
    }

    /** The bar drawn where the last series ends above the first. */
    ElementLayout2 getUpBarStyle() {
        return this.upBarFormat;
    }

    ElementLayout2 getPrimaryStyle() {
        return getUpBarStyle();
    }

    ElementLayout2 getNegativeStyle() {
        return getUpBarStyle();
    }

    ElementLayout2 getLowerText() {
        return getUpBarStyle();
    }

    /** The bar drawn where the last series ends below (or level with) the first. */
    ElementLayout2 getDownBarStyle() {
        return this.downBarFormat;
    }

    ElementLayout2 getSecondaryStyle() {
        return getDownBarStyle();
    }

    ElementLayout2 getNormalStyle() {
        return getDownBarStyle();
    }

    ElementLayout2 getUpperText() {
        return getDownBarStyle();
    }

    boolean hasDropLines() {
        return this.dropLines;
    }

    boolean hasConnectors() {
        return hasDropLines();
    }

    boolean isOutlined() {
        return hasDropLines();
    }

    boolean isShowConnectors() {
        return hasDropLines();
    }

    boolean hasHighLowLines() {
        return this.highLowLines;
    }

    boolean isStacked() {
        return hasHighLowLines();
    }

    boolean isGrouped() {
        return hasHighLowLines();
    }

    boolean isMarked() {
        return hasHighLowLines();
    }

    boolean isShowLine() {
        return hasHighLowLines();
    }

    boolean hasUpDownBars() {
        return this.upDownBars;
    }

    boolean showsRange() {
        return hasUpDownBars();
    }

    boolean isOverlay() {
        return hasUpDownBars();
    }

    boolean isHighlighted() {
        return hasUpDownBars();
    }

    boolean isShowBand() {
        return hasUpDownBars();
    }

    boolean hasSeriesLines() {
        return this.seriesLines;
    }

    boolean hasJoinLines() {
        return hasSeriesLines();
    }

    boolean hasStackLabels() {
        return hasSeriesLines();
    }

    boolean hasLabels() {
        return hasSeriesLines();
    }

    boolean isCollectingPoints() {
        return hasSeriesLines();
    }

    boolean usesPointStyles() {
        return this.pointStyles;
    }

    boolean isSegmented() {
        return this.segmented;
    }

    boolean isExtremeMode() {
        return this.extremeMode;
    }

    boolean isTotalMode() {
        return this.totalMode;
    }

    // The names the radar and bubble layouts read the chart, the points and the type by.
    AutoFitTextItem getTextItem() { return getAxisSpec(); }
    AutoFitTextItem getAutoFitItem() { return getAxisSpec(); }
    CellGroup getCells() { return getGroup(); }
    int getKindCode() { return getChartType(); }

    /**
     * Bubble series: the bubble size in percent of the default, whether the value sets a bubble's
     * area (0) or its width (1), and whether negative values are drawn by their magnitude.
     */
    int bubbleScale = 100;
    int bubbleSizeKind;
    boolean showNegativeBubbles;
    /** The error bars along the category (x) axis of an XY series; getErrorBars are the value ones. */
    LabelConfig xErrorBars;

    int getScalePercent() { return bubbleScale; }
    int getShapeKind() { return bubbleSizeKind; }
    boolean isAbsolute() { return showNegativeBubbles; }
    LabelConfig getXErrorBars() { return xErrorBars; }

    /**
     * Pie series: the angle of the first slice (degrees clockwise from the top), the hole of a
     * doughnut (percent of the radius), the explosion of the whole series (percent of the radius),
     * and whether labels placed away from their slice get leader lines, in which line format.
     */
    int firstSliceAngle;
    int holeSize;
    int explosion;
    boolean leaderLines;
    ChartLineFormat leaderLineFormat;
    /**
     * Pie-of-pie and bar-of-pie: which points go to the second plot. Split type 1 takes the last
     * splitValue points, 2 those below splitValue, 3 those below splitValue percent of the total,
     * 4 the points listed in secondPlotIndices.
     */
    int splitType;
    double splitValue;
    int[] secondPlotIndices;

    int getFirstSliceAngle() { return firstSliceAngle; }
    int getHoleSize() { return holeSize; }
    int getExplosion() { return explosion; }
    boolean hasLeaderLines() { return leaderLines; }
    ChartLineFormat getLeaderLineStyle() {
        if (leaderLineFormat == null) {
            leaderLineFormat = new ChartLineFormat(chart);
        }
        return leaderLineFormat;
    }
    int getSplitType() { return splitType; }
    double getSplitValue() { return splitValue; }
    int[] getSecondPlotIndices() { return secondPlotIndices; }
    String getName() { return getSeriesName(); }
    DataPoint getDefaultDataPoint() { return getDefaultPoint(); }
    /** Whether the plot is inset (9 px a side) to leave room around the pie. */
    boolean plotPadding;

    boolean needsPlotPadding() { return plotPadding; }

    /** The area fill of the series. */
    FillStyle fill;
    /** Whether the series' data labels sit centred on its area, so no per-point label is laid out. */
    boolean labelCentered;

    ChartLineFormat getLine() { return getLineFormat(); }
    FillStyle getFill() { return fill; }
    /** The error bars of the series (null when it has none). */
    LabelConfig getErrorBars() { return getLabelConfig(); }
    boolean isLabelCentered() { return labelCentered; }
    int getShape() { return shapeType; }
    /** The series the stack totals run over: the chart's series list. */
    AxisModel getStackSeries() { return getAxisModel(); }
    /** A 100% stacked bar series (chart type 8). */
    boolean isPercentStacked() { return getChartType() == 8; }
    ChartLineFormat getSeriesLineStyle() { return getJoinLineColor(); }

    /** The series' name (shown on the series axis of 3-D charts), and its own data label. */
    String name = "";
    private final Node3 labelNode = new Node3();

    String getSeriesName() { return name; }
    Node3 getNode() { return labelNode; }

    AutoFitTextItem getChart() { return getAxisSpec(); }
    boolean isTypeOf(int[] types) { return hasType(types); }

    /** The number format of the series' values, and whether it is linked to the source cells. */
    String numberFormat = "";
    boolean sourceLinked = true;

    String getNumberFormat() { return numberFormat; }
    boolean isSourceLinked() { return sourceLinked; }
    /** Whether the number format groups thousands (a comma between digit placeholders). */
    boolean hasThousandsSeparator() { return numberFormat.matches(".*[#0?],[#0?].*"); }
    /** An XY series (scatter 12, bubble 60): its category axis holds values as well. */
    boolean isXyChart() { return getChartType() == 12 || getChartType() == 60; }
    boolean isValueAxis() { return isXyChart(); }
    /**
     * Readies the series before its labels are laid out. Its number format and points are held as
     * read, so nothing is left to work out.
     */
    void prepare() {
    }

    /** Whether each point takes its own colour from the palette (the legend then lists the points). */
    boolean varyColors;

    boolean isVaryColors() { return varyColors; }
    void setVaryColors(boolean vary) { varyColors = vary; }
    /** Whether the series has a fill of its own rather than the automatic one. */
    boolean isCustomColored() { return fill != null && !fill.useDefault; }
    /** Whether the plot frame the series are drawn in is laid out automatically. */
    boolean usesAutoFrame() { return chart.getSecondaryFrame().isAutoLayout(); }

    /** Whether the series' chart type is one of types. */
    boolean hasType(int[] types) {
        for (int type : types) {
            if (getChartType() == type) {
                return true;
            }
        }
        return false;
    }

    // The legend's view of the series (TableLayout): its marker, its text format and the point
    // whose formats stand for a category with no point of its own.
    private MarkerFormat marker;
    private SeriesText textFormat;
    private DataPoint defaultPoint;
    /** Whether the series' markers are a picture (the legend then draws a filled square). */
    boolean pictureMarker;

    MarkerFormat getMarker() {
        if (marker == null) {
            marker = new MarkerFormat(null, this);
        }
        return marker;
    }

    boolean isPictureMarker() { return pictureMarker; }
    /** Whether the series' type draws markers (the types TableLayout.isSpecialType lists). */
    boolean showsMarker() { return TableLayout.isSpecialType(getChartType()); }

    SeriesText getTextFormat() {
        if (textFormat == null) {
            textFormat = new SeriesText(chart.getTextFont());
        }
        return textFormat;
    }

    /** The series' font at the canvas resolution (size in pixels). */
    SeriesText getScaledFont() { return getTextFormat(); }
    /** The palette entry the series' style is taken from. */
    int getStyleIndex() { return getPaletteIndex(); }
    FillStyle getStyle() { return getFill(); }

    /**
     * The point drawn where the series has none (a pie-of-pie's "other" slice, a missing point's
     * label): it has its own fill, owned as the series' fill is, and label.
     */
    DataPoint getDefaultPoint() {
        if (defaultPoint == null) {
            defaultPoint = new DataPoint(this, -1, 0.0);
            defaultPoint.setChartStyle(new FillStyle(fill == null ? null : fill.getOwner(), defaultPoint, 0));
            defaultPoint.setLabel(new Node3());
        }
        return defaultPoint;
    }
}
