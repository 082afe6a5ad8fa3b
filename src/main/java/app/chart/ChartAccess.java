package app.chart;

import app.chart.core.common.geom.Size;
import java.util.List;

/**
 * A chart as it is handed out: its frames, the five axes, legend, walls, series cells and child
 * charts, the 3-D and layout settings, and render and dispose. ChartModel is the implementation.
 */
interface ChartAccess {

    int getStyle();

    ConfigAccess getPlotFrame();

    void dispose();

    LegendAccess getLegend();

    AxisAccess getValueAxis();

    PlotAreaAccess getFloor();

    ChartTypeInfo getTypeInfo();

    ChartListAccess getChildCharts();

    boolean isLocked();

    PlotAreaAccess getSideWall();

    AxisAccess getSeriesAxis();

    boolean isPrinting();

    FormatContext getFormatContext();

    void render();

    boolean isAutoTitleDeleted();

    Size getViewport();

    int getWidth();

    void setOffsetX(int offsetX);

    void setWorkbook(Workbook2 workbook);

    void setFormatContext(FormatContext formatContext);

    void setGraphics(Canvas graphics);

    void setTypeInfo(ChartTypeInfo typeInfo);

    void setCategoryName(String categoryName);

    void setPlotVisibleOnly(boolean plotVisibleOnly);

    void fillColors(Color[] colors, int start, int count, List list);

    int getHeight();

    void setOffsetY(int offsetY);

    void setLabel(String label);

    void setLegacyMode(boolean enabled);

    void setDepthPercent(int depthPercent);

    void setRightAngleAxes(boolean rightAngleAxes);

    void setGapDepth(int gapDepth);

    void setAutoScaling(boolean autoScaling);

    AxisAccess getCategoryAxis();

    void setRotationX(int rotationX);

    void setSquareCorners(boolean squareCorners);

    void setGapWidth(int gapWidth);

    void setVaryColors(boolean varyColors);

    void setHeightPercent(int heightPercent);

    AxisAccess getSecondaryCategoryAxis();

    void setRotationY(int rotationY);

    void setAutoTitleDeleted(boolean autoTitleDeleted);

    ConfigAccess getChartFrame();

    void setChartType(int chartType);

    void setAntialiasing(boolean antialiasing);

    EventInfoModel getEventInfo();

    void setStyle(int style);

    void setLocked(boolean locked);

    void setCacheEnabled(boolean enabled);

    void setPrinting(boolean printing);

    void setLayoutWidth(int layoutWidth);

    ViewAccess getView();

    void setLayoutHeight(int layoutHeight);

    void setDisplayOrder(int displayOrder);

    AxisAccess getSecondaryValueAxis();

    CellListAccess getCellList();

    LayoutAccess getLayoutContext();

    PlotAreaAccess getBackWall();
}
