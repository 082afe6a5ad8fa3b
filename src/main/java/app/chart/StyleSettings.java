package app.chart;

/**
 * The style settings of a chart item, which the labels of its axes are formatted with, and the
 * image format the item is drawn to (PNG unless set).
 */
public class StyleSettings {
    private ChartType chartType = ChartType.getDefault();

    ChartType getChartType() {
        return chartType;
    }

    void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }
}
