package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmoothedSourceTest {

    private static Worksheet newSheet() {
        return FormulaCellsTest.sheet(new Workbook3()).getWorksheet();
    }

    /** Column widths in characters, summed over a span at hundredths of a character. */
    @Test
    public void spansAreSummedColumnWidthsInCharacters() {
        Worksheet ws = newSheet();
        ws.setColumnWidth(2, 20);
        ws.setColumnWidth(3, 10.5);
        double two = ws.getColumnWidth(2);
        double three = ws.getColumnWidth(3);
        double standard = ws.getColumnWidth(4);

        SmoothedSource columns = new SmoothedSource(ws, 16383);
        assertEquals(two + three, columns.scaledSpan(2, 3), 0.01);
        assertEquals(two + three + standard, columns.scaledSpan(2, 4), 0.01);

        ScaledCoordinateMapper mapper = new ScaledCoordinateMapper(ws, 16383);
        assertEquals(two, mapper.getScaledValue(2), 0.01);
        assertEquals(two + three, mapper.scaledSpan(2, 3), 0.01);
    }
}
