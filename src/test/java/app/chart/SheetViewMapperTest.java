package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SheetViewMapperTest {

    @Test
    public void frozenPaneGoesToTheSheetAndBack() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "S1");
        SheetViewMapper view = new SheetViewMapper();
        view.pane = new PaneInfo();
        view.pane.state = "frozen";
        view.pane.topLeftCell = "C4";
        view.pane.xSplit = 2;
        view.pane.ySplit = 3;
        view.pane.activePane = "bottomRight";
        view.applyToSheet(sheet);

        SheetViewMapper back = SheetViewMapper.fromSheet(sheet);
        assertEquals("frozen", back.pane.state);
        assertEquals("C4", back.pane.topLeftCell);
        assertEquals(2.0, back.pane.xSplit, 0);
        assertEquals(3.0, back.pane.ySplit, 0);
        assertEquals("bottomRight", back.pane.activePane);
    }

    @Test
    public void paneNamesAndCodes() {
        assertEquals(2, SheetViewMapper.parsePosition("bottomLeft"));
        assertEquals(0, SheetViewMapper.parsePosition("bottomRight"));
        assertEquals(1, SheetViewMapper.parsePosition("topRight"));
        assertEquals(3, SheetViewMapper.parsePosition("anything"));
        assertEquals("topLeft", SheetViewMapper.formatPosition((byte) 7));
    }

    @Test
    public void aSheetWithoutPanesHasNoPane() {
        assertNull(SheetViewMapper.fromSheet(new Sheet(new Workbook3().getBook(), "S1")).pane);
    }
}
