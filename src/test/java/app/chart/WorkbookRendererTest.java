package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class WorkbookRendererTest {

    /**
     * A book with the default cell format a read file brings (a new book has none) and a sheet S1
     * whose A1 holds the value.
     */
    static Workbook3 oneCellBook(double value) {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.setDefaultFormat(new TableStyleElement(book));
        FormulaCellsTest.sheet(document).getWorksheet().setCellDouble(0, 0, value);
        return document;
    }

    /** An unset output type becomes 20, the text output: the book's page is written to the stream. */
    @Test
    public void rendersTheBookAsText() {
        OutputOptions options = new OutputOptions();
        WorkbookRenderer renderer = new WorkbookRenderer(oneCellBook(42), options);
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
        new WorkbookRenderer(oneCellBook(42), options).render(null);
    }
}
