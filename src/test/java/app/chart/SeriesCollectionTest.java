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

    /** J1 (part 21): a range splits into one series a row, each in the chart's first group. */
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
}
