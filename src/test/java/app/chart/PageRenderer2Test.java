package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageRenderer2Test {

    @Test
    public void laysOutOneSheetAndRefusesPagesBeforeTheStart() {
        Sheet sheet = WorkbookRendererTest.oneCellBook(1).getBook().get(0);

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
