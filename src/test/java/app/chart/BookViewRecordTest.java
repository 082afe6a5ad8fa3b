package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The book window record of the binary workbook part (158). */
public class BookViewRecordTest {

    @Test
    public void windowBoundsTabsAndFlags() {
        Workbook3 document = new Workbook3();
        WindowSettings window = document.getBook().getWindowBounds();
        window.setLeft(120);
        window.setTop(45);
        window.setWidth(16000);
        window.setHeight(9000);
        window.setTabRatio(750);
        window.setMinimized(true);
        window.setShowVerticalScroll(false);
        document.getBook().setFirstVisibleTab(1);
        document.getBook().setActiveSheet(2);

        FormatRecord2 record = new FormatRecord2();
        record.fillRecord(document);
        assertEquals(158, record.recordType);
        assertEquals(29, record.data.length);
        assertEquals(120, ByteArrays.readIntAt(record.data, 0));
        assertEquals(45, ByteArrays.readIntAt(record.data, 4));
        assertEquals(16000, ByteArrays.readIntAt(record.data, 8));
        assertEquals(9000, ByteArrays.readIntAt(record.data, 12));
        assertEquals(750, ByteArrays.readIntAt(record.data, 16));
        assertEquals(1, ByteArrays.readIntAt(record.data, 20));
        assertEquals(2, ByteArrays.readIntAt(record.data, 24));
        // date grouping 64, minimized 4, horizontal scroll bar 8, sheet tabs 32
        assertEquals(64 | 4 | 8 | 32, record.data[28]);
    }
}
