package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Saving by type (NodeFactory.create): the render types draw the book's pages. */
public class NodeFactoryTest {

    private static Workbook3 twoSheetBook() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.setDefaultFormat(new TableStyleElement(book));
        for (int i = 1; i <= 2; i++) {
            Sheet sheet = new Sheet(book, "S" + i);
            book.sheets.add(sheet);
            sheet.getWorksheet().setCellDouble(0, 0, i);
        }
        return document;
    }

    private static String render(Workbook3 document, BaseSettings config) {
        BufferedByteStream out = new BufferedByteStream();
        FormatWriter writer = NodeFactory.create(document, 0, config);
        assertTrue(writer instanceof NodeFactory);
        writer.render(out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Type 22 renders the first page of the sheet asked for, the active sheet by default. */
    @Test
    public void sheetRenderTakesTheActiveSheetUnlessOneIsNamed() {
        Workbook3 document = twoSheetBook();
        document.getBook().setActiveSheet(1);
        WorksheetRendererConfig config = new WorksheetRendererConfig();
        config.getOptions().setOutputType(20);
        assertEquals("2.0\n\f", render(document, config));

        config.sheetIndex = 0;
        assertEquals("1.0\n\f", render(document, config));
    }

    /** Type 20 renders every page of the book. */
    @Test
    public void bookRenderWritesEveryPage() {
        assertEquals("1.0\n\f2.0\n\f", render(twoSheetBook(), new BookRenderConfig()));
    }
}
