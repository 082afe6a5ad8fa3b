package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageRenderer2Test {

    @Test
    public void laysOutOneSheetAndRefusesPagesBeforeTheStart() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        // The default cell format a read file brings (a new book has none).
        book.formats.add(new TableStyleElement(book));
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        sheet.getWorksheet().setCellDouble(0, 0, 1);

        OutputOptions options = new OutputOptions();
        options.setStartPage(1);
        PageRenderer2 pages = new PageRenderer2(sheet, options);
        assertTrue(pages.getPageCount() >= 1);
        assertEquals(1.0, pages.getScale(), 0);
        try {
            pages.renderPage(0, null);
            throw new AssertionError("page 0 is before the start page");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().endsWith(": 1"));
        }
    }
}
