package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.image.codec.ShapeGroup;

/** A chart: its sheet, chart type, axes, layouts and the shape that holds it. */
public class Workbook2 {
    boolean active;
    /** The default stock-chart series values. */
    final SeriesRefList cells = new SeriesRefList(this);
    /** The chart groups of this chart. */
    ChartGroupList chartGroups = new ChartGroupList(this);
    /** The chart's series. */
    final SeriesCollection series = new SeriesCollection(this);
    /** Manual layouts of the chart's texts, by font number (set when a chart is read). */
    final java.util.HashMap<Integer, ChartPlacement> placements = new java.util.HashMap<>();
    /** The chart's default text (display unit labels take their scaling and format from it), or null. */
    BaseNode defaultNode;
    Object charts;
    int column;
    Sheet currentSheet;
    boolean d0;
    boolean e0;
    boolean flagged;
    boolean focused;
    boolean inOperation;
    int mode;
    Object primary;
    int row;
    Object secondary;
    Sheet sheetRef;
    private Sheet activeSheet;
    private Layout axisLayout;
    private ChartFormats categoryRange;
    private Object chart;
    private int chartType;
    private PlayerState context;
    private ChartFormats dataLabelRange;
    private Object document;
    private Layout footerLayout;
    private Object format;
    private final ChartFrame frame = new ChartFrame(this);
    private int functionType;
    private Layout headerLayout;
    private Layout legendLayout;
    private Object page;
    /** The value and category axes of the primary and secondary axis groups. */
    private final MapLayer primaryAxis = new MapLayer(this);
    private final MapLayer primaryCrossAxis = new MapLayer(this);
    private int scaleX;
    private int scaleY;
    private final MapLayer secondaryAxis = MapLayer.deleted(this);
    private final MapLayer secondaryCrossAxis = MapLayer.deleted(this);
    private final MapLayer seriesAxis = new MapLayer(this);
    private Object settings;
    private DrawingShape shape;
    private Sheet sheet;
    private Object styleData;
    private int styleId;
    private boolean title;
    private Layout titleLayout;

    /**
     * A chart on the given sheet, with its first chart group (clustered columns, type 14) and the
     * shape that holds it on the sheet.
     */
    Workbook2(Sheet hostSheet) {
        sheet = hostSheet;
        activeSheet = hostSheet;
        chartGroups.addGroup(new ChartPart(chartGroups, chartType = 14, false));
        if (hostSheet != null && hostSheet.getShapeList() != null) {
            shape = new ChartObject(hostSheet.getShapeList(), this);
        }
    }

    Workbook2() {
    }

    void accept(CellVisitor visitor) {
    }

    void bindNames(Object nameTable) {
    }

    double dateToNumber(CalendarDate date) {
        return 0.0;
    }

    void dispose() {
    }

    Sheet getActiveSheet() {
        return activeSheet;
    }

    /** The shape that holds the chart on its sheet. */
    DrawingShape getAnchorShape() {
        return shape;
    }

    Layout getAxisLayout() {
        return axisLayout;
    }

    /** The primary category axis (the primary axis group's axis; its value axis is the cross axis). */
    MapLayer getCategoryAxis() {
        return primaryAxis;
    }

    /** The walls and floor format of a 3-D chart (line and area), or null. */
    ChartFormats getCategoryRange() {
        return categoryRange;
    }

    ChartFormats getCategoryRef() {
        return categoryRange;
    }

    private SummaryRecord summary;

    /** The sheet properties record last written for the chart. */
    void setSummary(SummaryRecord summary) {
        this.summary = summary;
    }

    /** The chart's legend (same as getContext). */
    PlayerState getChart() {
        return getContext();
    }

    int getChartType() {
        return chartType;
    }

    PlayerState getContext() {
        return context;
    }

    /** The plot area format of a surface chart's back wall (line and area), or null. */
    ChartFormats getDataLabelRange() {
        return dataLabelRange;
    }

    ChartFormats getDataLabelRef() {
        return dataLabelRange;
    }

    /** The legend whose entries the chart writes (same as getContext; judgement). */
    PlayerState getDataTable() {
        return getContext();
    }

    /** The workbook document the chart's sheet belongs to (its settings hold the language). */
    Workbook3 getDocument() {
        if (document == null && getWorkbook() != null) {
            document = getWorkbook().getWorkbook();
        }
        return (Workbook3) document;
    }

    Layout getFooterLayout() {
        return footerLayout;
    }

    /** The chart's text settings (its default text format: getStyle()). */
    ChartView getFormat() {
        return view;
    }

    /** The plot area's frame. */
    ChartFrame getFrame() {
        return frame;
    }

    int getFunctionType() {
        return functionType;
    }

    Layout getHeaderLayout() {
        return headerLayout;
    }

    Layout getLegendLayout() {
        return legendLayout;
    }

    private final ChartView view = new ChartView();

    /** Whether series category data needs a valid name reference (nothing in the slice turns it on). */
    private boolean checkNames;

    boolean checksNames() {
        return checkNames;
    }

    /** The chart's metrics and grid (page pixels; positions in 1/4000 of the chart). */
    ChartView getMetrics() {
        return view.getMetrics();
    }

    ChartView getGrid() {
        return view.getGrid();
    }

    /** Asks for a new layout: the view is marked changed, so the next drawing lays the chart out again. */
    void recalculate(boolean full, boolean notify) {
        view.setChanged(true);
    }

    /** The chart's page (its size). */
    ChartView getPage() {
        return view;
    }

    /** The chart's view: redrawn when changed. */
    ChartView getView() {
        return view;
    }

    /** The sheet properties record written with the series, rewritten when the plot area is reset. */
    SummaryRecord getPendingCache() {
        return summary;
    }

    MapLayer getPrimaryAxis() {
        return primaryAxis;
    }

    MapLayer getPrimaryCrossAxis() {
        return primaryCrossAxis;
    }

    /** The chart type of the first chart group (the chart's own type without groups). */
    int getRootChartType() {
        return chartGroups.getCount() > 0 ? chartGroups.getGroupAt(0).getChartType() : chartType;
    }

    /** The chart drawn on a recording canvas at its anchor shape's size (ChartModelBuilder). */
    ScaleMapper getScaleMapper() {
        return ChartModelBuilder.draw(this, null, null);
    }

    int getScaleX() {
        return scaleX;
    }

    int getScaleY() {
        return scaleY;
    }

    MapLayer getSecondaryAxis() {
        return secondaryAxis;
    }

    MapLayer getSecondaryCategoryAxis() {
        return secondaryAxis;
    }

    MapLayer getSecondaryCrossAxis() {
        return secondaryCrossAxis;
    }

    MapLayer getSecondaryValueAxis() {
        return secondaryCrossAxis;
    }

    /** The depth (series) axis of a 3-D chart. */
    MapLayer getSeriesAxis() {
        return seriesAxis;
    }

    MapLayer getSeriesAxisLayer() {
        return seriesAxis;
    }

    /** The chart's settings (anchor mode, template). */
    ChartView getSettings() {
        return view;
    }

    DrawingShape getShape() {
        return shape;
    }

    /** The shapes drawn over the chart (its own drawing), or null when it has none. */
    private ShapeList userShapes;

    ShapeList getUserShapes() {
        return userShapes;
    }

    Sheet getSheet() {
        return sheet;
    }

    /** Puts every chart group of the chart on axis group axisGroup (the 3-D pie types share one). */
    void applyAxisGroup(int axisGroup) {
        for (int i = 0; i < chartGroups.getCount(); i++) {
            chartGroups.getGroupAt(i).setAxisGroup(axisGroup);
        }
    }

    /** The manual layout of the chart texts that use font number index, or null. */
    ChartPlacement getPlacement(int index) {
        return placements.get(index);
    }

    BaseNode getDefaultNode() {
        return defaultNode;
    }

    /** The chart's series, in plot order (the book is getWorkbook()). */
    SeriesCollection getSheets() {
        return series;
    }

    Object getStyleData() {
        return styleData;
    }

    int getStyleId() {
        return styleId;
    }

    /** The legend (same as getContext). */
    PlayerState getTitle() {
        return getContext();
    }

    Layout getTitleLayout() {
        return titleLayout;
    }

    /** The legend's text (same as getContext). */
    PlayerState getTitleShading() {
        return getContext();
    }

    MapLayer getValueAxis() {
        return primaryCrossAxis;
    }

    Workbook4 getWorkbook() {
        return sheet == null ? null : sheet.getBook();
    }

    boolean hasTitle() {
        return title;
    }

    int kind() {
        return 0;
    }

    /** The recorded drawing of the chart (NodeConverter.measureNode). */
    ShapeGroup measure() {
        return getScaleMapper().getShapeGroup();
    }

    /** Draws the chart at its anchor shape's size for the context's output and finishes the drawing. */
    void render(ArchiveInput archive, RenderContext context) {
        ChartModelBuilder.draw(this, archive, context).draw();
    }

    void setChartType(int value) {
        chartType = value;
    }

    void setPendingCache(SummaryRecord record) {
        setSummary(record);
    }

    void shiftIndex(int imageIndex) {
    }

    boolean usesIndex(int imageIndex) {
        return false;
    }

    void writeTo(BufferedByteStream out, ChartType imageFormat) {
    }

    /** The chart's style part: one style entry a chart element, built on first use. */
    private LazyProviders styles;

    LazyProviders getStyles() {
        if (styles == null) {
            styles = new LazyProviders(this);
        }
        return styles;
    }
}
