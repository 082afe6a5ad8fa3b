package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class PageWriterTest {

    /**
     * A chart's series are written as binary chart records: per series a SERIES
     * record (0x1003) with its links (0x1051), the values link holding the area reference in
     * stored tokens (0x3B: ref index, rows, columns), its data format and axis link; then the
     * chart's sheet properties (0x1044).
     */
    @Test
    public void writesTheSeriesOfAChartAsRecords() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
        Workbook2 chart = new Workbook2(sheet);
        chart.series.addSeriesFromText("Data!A1:C2", false);
        BufferedByteStream out = new BufferedByteStream();

        ArrayList slots = new PageWriter(new RecordVisitor(out), book, 0, chart, new ChartStyle()).writeContent();

        assertEquals(2, slots.size());
        byte[] bytes = out.toByteArray();
        List<Integer> ids = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        for (int p = 0; p + 4 <= bytes.length; ) {
            int length = (bytes[p + 2] & 0xFF) | (bytes[p + 3] & 0xFF) << 8;
            ids.add((bytes[p] & 0xFF) | (bytes[p + 1] & 0xFF) << 8);
            bodies.add(Arrays.copyOfRange(bytes, p + 4, p + 4 + length));
            p += 4 + length;
        }
        List<Integer> series = Arrays.asList(0x1003, 0x1033, 0x1051, 0x1051, 0x1051, 0x1051, 0x1006, 0x1033, 0x105F,
                0x100B, 0x1034, 0x1045, 0x1034);
        assertEquals(series, ids.subList(0, 13));
        assertEquals(series, ids.subList(13, 26));
        assertEquals(Integer.valueOf(0x1044), ids.get(26));
        assertEquals(27, ids.size());
        // The second series' values: link 1 to the sheet, 11 bytes of tokens, A2:C2.
        assertArrayEquals(new byte[] {1, 2, 0, 0, 0, 0, 11, 0, 0x3B, 0, 0, 1, 0, 1, 0, 0, 0, 2, 0}, bodies.get(16));
    }

    /** A series named by literal text writes the name as a series text (0x100D) after its title source. */
    @Test
    public void aLiteralSeriesNameIsWrittenAfterItsTitleSource() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
        Workbook2 chart = new Workbook2(sheet);
        chart.series.addSeriesFromText("Data!A1:C1", false);
        chart.series.get(0).setValueFromText("Sales");
        BufferedByteStream out = new BufferedByteStream();

        new PageWriter(new RecordVisitor(out), book, 0, chart, new ChartStyle()).writeContent();

        byte[] bytes = out.toByteArray();
        // SERIES (12 bytes), BEGIN, the title source (8 bytes), then the name
        int at = 4 + 12 + 4 + 4 + 8;
        assertEquals(0x100D, (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8);
        assertEquals("Sales".length(), bytes[at + 4 + 2]);
        assertEquals('S', bytes[at + 4 + 4]);
    }
}
