package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The padded plot-area frame: its classic colours, and padding against a set position. */
public class PaddedShapeTest {

    @Test
    public void flatChartsGetAGreyFrameAndPlainOnesNone() {
        Workbook2 chart = new Workbook2();
        chart.setChartType(1);
        assertFalse(ChartTypes.isPlain(1));
        PaddedShape frame = new PaddedShape(chart);
        frame.applyThemeColors();
        assertEquals(Color.fromRgb(128, 128, 128), frame.getBorder().getColor());
        assertEquals(Color.fromRgb(192, 192, 192), frame.getColor());

        chart.setChartType(3);
        assertTrue(ChartTypes.isPlain(3));
        PaddedShape plain = new PaddedShape(chart);
        plain.applyThemeColors();
        assertNull(plain.getBorder().getColor());
        assertEquals(1, plain.getPatternStyle());
    }

    @Test
    public void paddingCountsUntilAPositionIsSet() {
        PaddedShape frame = new PaddedShape(new Workbook2());
        frame.applyX(100);
        frame.applyY(200);
        frame.applyWidth(3000);
        frame.applyHeight(2000);
        frame.setLeftPadding(50);
        frame.setTopPadding(60);
        frame.setRightPadding(70);
        frame.setBottomPadding(80);
        assertFalse(frame.autoX || frame.autoY || frame.autoSize || frame.autoLayout);
        assertEquals(150, frame.getInnerX());
        assertEquals(260, frame.getInnerY());
        assertEquals(2880, frame.getInnerWidth());
        assertEquals(1860, frame.getInnerHeight());

        // a position set by hand replaces the padding
        frame.setWidth(2500);
        assertEquals(100, frame.getInnerX());
        assertEquals(2500, frame.getInnerWidth());
    }

    private static Workbook3 book(int sheets) {
        Workbook3 book = new Workbook3();
        for (int i = 0; i < sheets; i++) {
            book.getBook().sheets.add(new Sheet(book.getBook(), "S" + i));
        }
        return book;
    }

    /** A frame copied out of a one-sheet book into a larger one takes its place and size as set. */
    @Test
    public void copyFromAOneSheetBookFixesThePosition() {
        PaddedShape source = new PaddedShape(new Workbook2());
        source.setPadding(10, 20, 30, 40);
        source.setLabel("plot");
        source.applyX(300);
        source.applyWidth(2000);

        PaddedShape copy = new PaddedShape(new Workbook2());
        copy.copyFrom(source, new ResourceIdMapper(0, book(1), book(2)));
        assertFalse(copy.autoX || copy.autoY || copy.autoSize);
        assertEquals(10, copy.getLeftPadding());
        assertEquals(40, copy.getBottomPadding());
        assertEquals("plot", copy.getLabel());
        assertEquals(300, copy.x);
        assertEquals(2000, copy.width);

        PaddedShape same = new PaddedShape(new Workbook2());
        same.copyFrom(source, new ResourceIdMapper(0, book(2), book(2)));
        assertTrue(same.autoX && same.autoY && same.autoSize);
    }
}
