package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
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

    /**
     * Page 0 becomes an image of the sheet's paper (letter, landscape: 11 by 8.5 inches at 96 dpi)
     * with the cells' text on it.
     */
    @Test
    public void rendersAPageAsAnImageOfThePapersSize() throws Exception {
        Workbook3 document = WorkbookRendererTest.oneCellBook(1);
        Sheet sheet = document.getBook().get(0);
        for (int i = 1; i < 9; i++) {
            sheet.getWorksheet().setCellDouble(i / 3, i % 3, i + 1);
        }
        sheet.getPageSetup().setPaperSize(1);
        sheet.getPageSetup().setOrientation(0);
        OutputOptions options = new OutputOptions();
        options.setOutputType(0);
        options.setFormat(ChartType.png());
        BufferedByteStream out = new BufferedByteStream();
        new PageRenderer2(sheet, options).renderPage(0, out);

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1056, image.getWidth());
        assertEquals(816, image.getHeight());
        boolean inked = false;
        for (int y = 0; y < 200 && !inked; y++) {
            for (int x = 0; x < 300 && !inked; x++) {
                inked = (image.getRGB(x, y) & 0xFF) < 128;
            }
        }
        assertTrue(inked);

        // the same page as a TIFF image
        options.setFormat(ChartType.tiff());
        BufferedByteStream tiff = new BufferedByteStream();
        new PageRenderer2(sheet, options).renderPage(0, tiff);
        assertEquals(1056, ImageIO.read(new ByteArrayInputStream(tiff.toByteArray())).getWidth());
    }
}
