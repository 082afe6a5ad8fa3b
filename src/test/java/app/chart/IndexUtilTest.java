package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** Category-axis labels follow the chart type of the series: scatter always, radar never. */
public class IndexUtilTest {

    private static PlotSeries series(AutoFitTextItem chart, int chartType) {
        return new PlotSeries(chart, 1, 0, chartType, new CellGroup(new ArrayList<>()));
    }

    @Test
    public void categoryLabelsFollowTheChartType() {
        AutoFitTextItem chart = new AutoFitTextItem();
        Axis axis = chart.getCategoryAxis();
        axis.setDisplayed(true);
        axis.setActive(true);
        // an active category axis hides its labels, but a scatter chart's x axis shows them
        assertTrue(IndexUtil.isLabelVisible(axis, series(chart, 12)));
        assertFalse(IndexUtil.isLabelVisible(axis, series(chart, 4)));
        axis.setActive(false);
        // a radar chart draws its category labels around the web, not on this axis
        assertFalse(IndexUtil.isLabelVisible(axis, series(chart, 57)));
        assertTrue(IndexUtil.isLabelVisible(axis, series(chart, 4)));
    }
}
