package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChartPropertiesRecordTest {

    private static int u16(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
    }

    /** The book window record (61) carries the window bounds, flags, tabs and tab ratio. */
    @Test
    public void bookWindowRecordCarriesTheWindowSettings() {
        Workbook4 book = new Workbook3().getBook();
        WindowSettings window = book.getWindowBounds();
        window.setLeft(120);
        window.setTop(240);
        window.setWidth(9000);
        window.setHeight(6000);
        window.setShowVerticalScroll(false);
        window.setTabRatio(750);
        book.setActiveSheet(2);
        book.setFirstVisibleTab(1);

        byte[] body = new ChartPropertiesRecord(book).data;

        assertEquals(18, body.length);
        assertEquals(120, u16(body, 0));
        assertEquals(240, u16(body, 2));
        assertEquals(9000, u16(body, 4));
        assertEquals(6000, u16(body, 6));
        assertEquals(8 | 32, body[8]);
        assertEquals(2, u16(body, 10));
        assertEquals(1, u16(body, 12));
        assertEquals(750, u16(body, 16));
    }
}
