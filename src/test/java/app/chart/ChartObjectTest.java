package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChartObjectTest {

    /**
     * A chart shape made in a sheet's shape list holds a new chart of that sheet, which joins the
     * sheet's charts; the chart starts with its first chart group.
     */
    @Test
    public void createsAChartShapeOnASheet() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());

        DrawingShape shape = sheet.getShapeList().createShape(5, 0);

        assertTrue(shape instanceof ChartObject);
        Workbook2 chart = ((ChartObject) shape).getChart();
        assertSame(sheet, chart.getSheet());
        assertSame(shape, chart.getShape());
        assertEquals(1, sheet.getShapeList().getCount());
        assertEquals(1, sheet.getCharts().getCount());
        assertEquals(1, shape.getId());
        assertEquals(1, chart.chartGroups.getCount());
    }
}
