package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class WorkbookRendererTest {

    private static Workbook3 oneCellBook() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.formats.add(new TableStyleElement(book));
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        sheet.getWorksheet().setCellDouble(0, 0, 42);
        return document;
    }

    /** An unset output type becomes 20, the text output: the book's page is written to the stream. */
    @Test
    public void rendersTheBookAsText() {
        OutputOptions options = new OutputOptions();
        WorkbookRenderer renderer = new WorkbookRenderer(oneCellBook(), options);
        BufferedByteStream out = new BufferedByteStream();
        renderer.render(out);
        assertEquals(20, options.getOutputType());
        // One page, ended by a form feed.
        // The page's one row (a sheet of one row printed nothing before).
        assertEquals("42.0\n\f", new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Output types other than 20 and 21 are refused unless the image format is TIFF. */
    @Test(expected = FormulaException.class)
    public void refusesOtherOutputTypes() {
        OutputOptions options = new OutputOptions();
        options.setOutputType(22);
        new WorkbookRenderer(oneCellBook(), options).render(null);
    }
}
