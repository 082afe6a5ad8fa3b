package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CompositeIteratorTest {

    @Test
    public void visitsOnlyTheCellsInsideTheRectangles() {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        Worksheet ws = sheet.getWorksheet();
        ws.setCellDouble(0, 0, 1);
        ws.setCellDouble(0, 3, 2);
        ws.setCellDouble(1, 1, 3);
        ws.setCellDouble(2, 1, 4);
        ws.setCellDouble(5, 0, 5);

        RectSet rects = new RectSet();
        rects.addRect(RangeBounds2.of(0, 0, 1, 1));
        rects.addRect(RangeBounds2.of(2, 1, 2, 1));
        CompositeIterator cells = new CompositeIterator(rects, ws, true);
        List<String> seen = new ArrayList<>();
        while (cells.moveNext()) {
            FrameEntry cell = cells.getContent();
            seen.add(cells.getKind() + ":" + cell.column);
        }
        assertEquals(List.of("0:0", "1:1", "2:1"), seen);
    }
}
