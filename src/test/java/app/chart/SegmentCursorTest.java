package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SegmentCursorTest {

    @Test
    public void walksStoredRowsAndTheirCells() {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        Worksheet ws = sheet.getWorksheet();
        ws.setCellDouble(4, 2, 1.5);
        ws.setCellDouble(4, 0, 2.0);
        ws.setCellDouble(9, 1, 3.0);

        SegmentCursor cursor = new SegmentCursor(sheet);
        List<String> seen = new ArrayList<>();
        while (cursor.nextNode() != null) {
            CellAddress cell;
            while ((cell = cursor.nextChunk()) != null) {
                seen.add(cell.row + ":" + cell.column + "=" + cell.value);
            }
        }
        assertEquals(List.of("4:0=2.0", "4:2=1.5", "9:1=3.0"), seen);
        assertNull(cursor.nextNode());
    }
}
