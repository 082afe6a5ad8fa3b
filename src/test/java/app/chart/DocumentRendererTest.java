package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class DocumentRendererTest {

    /**
     * A workbook is laid out into pages and a page is written as text (the plain-text
     * page writer), one line a row, cells separated by tabs.
     */
    @Test
    public void writesASheetPageAsText() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        Sheet sheet = new Sheet(book, "Sales");
        book.sheets.add(sheet);
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue("Region");
        cells.getOrCreateCell(0, 1).setValue("Total");
        cells.getOrCreateCell(1, 0).setValue("North");
        cells.getOrCreateCell(1, 1).setValue(Double.valueOf(42));

        DocumentRenderer renderer = new DocumentRenderer(document);
        OutputOptions options = new OutputOptions();
        options.setOutputType(20);
        renderer.renderAll(options);
        BufferedByteStream out = new BufferedByteStream();
        renderer.renderPageByType(0, options, out);

        String[] lines = new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n");
        assertEquals("Region\tTotal", lines[0]);
        assertTrue(lines[1].startsWith("North\t42"));
    }
}
