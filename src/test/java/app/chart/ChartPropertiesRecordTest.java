package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChartPropertiesRecordTest {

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
        assertEquals(120, readUShort(body, 0));
        assertEquals(240, readUShort(body, 2));
        assertEquals(9000, readUShort(body, 4));
        assertEquals(6000, readUShort(body, 6));
        assertEquals(8 | 32, body[8]);
        assertEquals(2, readUShort(body, 10));
        assertEquals(1, readUShort(body, 12));
        assertEquals(750, readUShort(body, 16));
    }
}
