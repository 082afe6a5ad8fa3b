package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Describing a cell style for export (FormulaDescriptor). */
public class FormulaDescriptorTest {

    @Test
    public void namesStylesAndTakesTheirOwnNumberFormat() {
        Workbook3 document = new Workbook3();
        new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parseFont(new ByteReader(FontStreamParserTest.styleSheet()));
        Workbook4 book = document.getBook();

        FormulaDescriptor normal = new FormulaDescriptor(book.getCellStyles().get(0), 0);
        assertEquals("Default", normal.getStyleName());
        assertTrue(normal.numFmtChanged && normal.alignmentChanged && normal.protectionChanged
                && normal.borderChanged);

        FormulaDescriptor cell = new FormulaDescriptor(book.getCellStyles().get(15), 3);
        assertEquals("ce3", cell.getStyleName());
        // The parent is "Normal", whose export name is "Default".
        assertEquals("Default", cell.getDisplayName());
        assertEquals(14, cell.numberFormat.code);

        TableStyleElement plain = new TableStyleElement(book);
        plain.parentIndex = -1;
        FormulaDescriptor orphan = new FormulaDescriptor(plain, 7);
        assertNull(orphan.getDisplayName());
        assertNull(orphan.numberFormat);
    }
}
