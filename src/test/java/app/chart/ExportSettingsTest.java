package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExportSettingsTest {

    /** Export options kept as shape properties are copied to the text holder's insets. */
    @Test
    public void marginsAndFlagsGoToTheHoldersFormatAndBack() {
        DrawingShape shape = ShapeListTest.newShapeList().addShape(1, 0, 0, 2, 2, 0, 0);
        ExportSettings export = new ExportSettings(shape);
        export.setShowGridlines(true);
        export.setShowHeadings(false);
        export.setLeftMargin(100);
        export.setRightMargin(200);
        export.setTopMargin(300);
        export.setBottomMargin(400);
        export.applyToSheet();

        FormatSettings format = shape.getChartHolder().getFormatState();
        assertEquals(100, format.getRightInset());
        assertEquals(200, format.getBottomInset());
        assertEquals(300, format.getLeftInset());
        assertEquals(400, format.getTopInset());
        assertTrue(format.isVisibleFlag());
    }
}
