package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SeriesCollectionTest {

    private static Workbook2 chartOnSheet() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
        return new Workbook2(sheet);
    }

    /** A range splits into one series a row, each in the chart's first group. */
    @Test
    public void splitsARangeIntoSeries() {
        Workbook2 chart = chartOnSheet();
        assertEquals(0, chart.series.addSeriesFromText("Data!A1:C3", false));
        assertEquals(3, chart.series.getCount());
        assertEquals("Data!A2:C2", chart.series.get(1).getNameRef().getText());
        assertEquals(0, chart.series.get(2).getChartGroup().getIndex());

        assertEquals(3, chart.series.addSeriesFromText("Data!B5", false));
        assertEquals("Data!B5", chart.series.get(3).getNameRef().getText());
    }

    /** Text that is neither a reference nor a literal is refused. */
    @Test
    public void refusesTextThatIsNoSeries() {
        Workbook2 chart = chartOnSheet();
        try {
            chart.series.addSeriesFromText("nonsense(", false);
            fail();
        } catch (FormulaException e) {
            assertEquals("Invalid series values", e.getMessage());
        }
        assertEquals(0, chart.series.getCount());
    }

    /**
     * A series moved to the secondary axis gets a group of its own (same chart type) and rejoins
     * the primary group when moved back; a 3-D chart refuses the move.
     */
    @Test
    public void movesASeriesBetweenTheAxes() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C2", false);
        Series second = chart.series.get(1);

        second.setChartGroupMode(true);
        assertEquals(2, chart.chartGroups.getCount());
        assertEquals(true, second.getChartGroup().isOnSecondaryAxis());
        assertEquals(14, second.getChartGroup().getChartType());
        assertEquals(false, chart.series.get(0).getChartGroup().isOnSecondaryAxis());

        second.setChartGroupMode(false);
        assertEquals(1, chart.chartGroups.getCount());
        assertEquals(false, second.getChartGroup().isOnSecondaryAxis());

        chart.chartGroups.getGroupAt(0).setChartType(17);
        try {
            chart.series.get(0).setChartGroupMode(true);
            fail();
        } catch (FormulaException e) {
            assertEquals(1, chart.chartGroups.getCount());
        }
    }

    /** A group made for a moved series copies the defaults' automatic marker as automatic. */
    @Test
    public void aNewGroupKeepsTheAutomaticMarker() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C2", false);
        chart.chartGroups.getGroupAt(0).getSeriesDefaults().getOrCreateLabelSpec();
        Series second = chart.series.get(1);
        second.setChartGroupMode(true);
        assertEquals(0, second.getChartGroup().getDefaultMarker().getState());
    }

    /** The only primary series moved over: the secondary group becomes primary and its axes go. */
    @Test
    public void movingTheLastPrimarySeriesOverHidesTheSecondaryAxes() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C2", false);
        chart.series.get(1).setChartGroupMode(true);
        chart.getSecondaryAxis().setDeleted(false);
        chart.getSecondaryCrossAxis().setDeleted(false);

        chart.series.get(0).setChartGroupMode(true);
        assertEquals(1, chart.chartGroups.getCount());
        assertEquals(true, chart.getSecondaryAxis().isDeleted());
        assertEquals(true, chart.getSecondaryCrossAxis().isDeleted());
    }

    /**
     * A series given another type joins a group it can share the chart with on its own axis (a
     * line in a column chart); a type the group cannot combine with (a bubble group) sends it
     * alone to the secondary axis.
     */
    @Test
    public void aSeriesOfAnotherTypeGoesWhereItsTypeCanCombine() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C2", false);
        Series second = chart.series.get(1);
        second.setChartType(37);
        assertEquals(2, chart.chartGroups.getCount());
        assertEquals(37, second.getChartGroup().getChartType());
        assertEquals(false, second.getChartGroup().isOnSecondaryAxis());

        Workbook2 bubbles = chartOnSheet();
        bubbles.series.addSeriesFromText("Data!A1:C2", false);
        bubbles.chartGroups.getGroupAt(0).setChartType(12);
        bubbles.series.get(1).setChartType(37);
        assertEquals(2, bubbles.chartGroups.getCount());
        assertEquals(true, bubbles.series.get(1).getChartGroup().isOnSecondaryAxis());
        assertEquals(12, bubbles.series.get(0).getChartGroup().getChartType());
    }

    /** Smoothing a series smooths its line and leaves vary colors to its group (off). */
    @Test
    public void smoothingASeriesDoesNotVaryItsColors() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C2", false);
        Series series = chart.series.get(0);
        series.setSmoothed(true);
        assertEquals(true, series.isSmoothLine());
        assertEquals(false, series.isVaryColors());
    }

    /** A series named by a cell reference gives back the reference's text. */
    @Test
    public void nameByReferenceReadsBackAsItsText() {
        Workbook2 chart = chartOnSheet();
        chart.series.addSeriesFromText("Data!A1:C1", false);
        chart.series.get(0).setValueText("=Data!A3:B3");
        assertEquals("Data!$A$3:$B$3", chart.series.get(0).getValueText());
    }
}
