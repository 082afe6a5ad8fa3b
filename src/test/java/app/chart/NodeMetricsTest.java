package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A table cell's span width (NodeMetrics). */
public class NodeMetricsTest {

    @Test
    public void spanWidthSumsTheSpannedColumnsOnce() {
        Worksheet sheet = new Sheet(new Workbook3().getBook(), "S").getWorksheet();
        sheet.setColumnWidth(2, 10.0);
        sheet.setColumnWidth(3, 20.0);
        sheet.setColumnWidth(4, 40.0);
        NodeMetrics metrics = new NodeMetrics(new Element(new Table(sheet), 2));
        metrics.step = 2;
        double expected = sheet.getColumnWidth(2) + sheet.getColumnWidth(3);
        assertEquals(expected, metrics.getRatio(), 1e-9);
        // The first call fixes the value both return.
        sheet.setColumnWidth(3, 80.0);
        assertEquals(expected, metrics.getAdjusted(), 1e-9);
    }
}
