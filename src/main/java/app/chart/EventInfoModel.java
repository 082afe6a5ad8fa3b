package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.core.common.geom.Size;

/**
 * The data table of a chart, owned and disposed by it: the box under the plot that it is drawn
 * in, the measured size of its series-name column and header row, and the height of its rows.
 */
class EventInfoModel {
    private final ChartModel chart;
    private boolean disposed;
    /** Where the table's value grid goes; the name column sits to its left. */
    Bounds labelBox = Bounds.empty();
    private Size labelSize = Size.create();
    private int labelLength;

    EventInfoModel(ChartModel chart) {
        this.chart = chart;
    }

    void dispose() {
        disposed = true;
    }

    ChartModel getChart() {
        return chart;
    }

    Size getLabelSize() {
        return labelSize;
    }

    void setLabelSize(Size labelSize) {
        this.labelSize = labelSize;
    }

    int getLabelLength() {
        return labelLength;
    }

    void setLabelLength(int labelLength) {
        this.labelLength = labelLength;
    }
}
