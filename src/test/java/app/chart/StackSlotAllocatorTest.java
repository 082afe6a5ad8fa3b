package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: a save's pre-pass over the sheets (StackSlotAllocator.analyzeBlocks): cells of a format
 * equal to an earlier one take the earlier one; for the binary format, rows around a thick
 * bottom border are marked to need extra space (below the row, above the next).
 */
public class StackSlotAllocatorTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = new Sheet(document.getBook(), "S1");

    public StackSlotAllocatorTest() {
        Workbook4 book = document.getBook();
        book.sheets.add(sheet);
        book.getDefaultCellStyle();
        while (book.formats.size() < 16) {
            book.addFormat(new TableStyleElement(book));
        }
        // formats 16 and 17 are equal; 18 has a thick bottom border
        for (int k = 0; k < 2; k++) {
            TableStyleElement percent = new TableStyleElement(book);
            percent.setFormatIndex(10);
            book.addFormat(percent);
        }
        TableStyleElement thick = new TableStyleElement(book);
        thick.getBorders().get(8).setStyle(5);
        book.addFormat(thick);
    }

    private void cell(int row, int column, int style) {
        sheet.getWorksheet().getOrCreateCell(row, column).setValue((Object) 1.0);
        sheet.getWorksheet().getOrCreateCell(row, column).setStyleIndex(style);
    }

    @Test
    public void mergesEqualFormatsAndMarksRowsAroundThickBorders() {
        cell(0, 0, 17);
        cell(1, 0, 16);
        cell(3, 1, 18);
        cell(4, 1, 15);
        new StackSlotAllocator(document, new BaseSettings()).analyzeBlocks();
        assertEquals(16, sheet.getWorksheet().getCell(0, 0).getStyleIndex());
        assertEquals(16, sheet.getWorksheet().getCell(1, 0).getStyleIndex());

        BaseSettings binary = new BaseSettings();
        binary.setLevel(5);
        new StackSlotAllocator(document, binary).analyzeBlocks();
        ColorPalette rows = sheet.getWorksheet().getCellTable();
        assertEquals(CacheEntry.TRAILING_BIT, rows.rowFor(3).getFlags(1));
        assertEquals(CacheEntry.LEADING_BIT, rows.rowFor(4).getFlags(1));
        assertEquals(0, rows.rowFor(1).getFlags(1));
    }

    /**
     * The book's shared strings are the attributes the pass compacts: a string no cell uses any
     * more is dropped and the cells after it point at its new index.
     */
    @Test
    public void dropsSharedStringsNoCellUses() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) "a");
        cells.getOrCreateCell(1, 0).setValue((Object) "b");
        cells.getOrCreateCell(2, 0).setValue((Object) "c");
        cells.getOrCreateCell(1, 0).setValue((Object) 2.0);
        assertEquals(3, document.getBook().sharedPool.size());
        new StackSlotAllocator(document, new BaseSettings()).analyzeBlocks();
        assertEquals(2, document.getBook().sharedPool.size());
        assertEquals("c", cells.getCell(2, 0).getValue());
        assertEquals(1, cells.getCellTable().rowFor(2).getAttributeIndex(0));
    }

    /** For the XML saves (type 6) the book's defined names get U+0015 replaced by '_'. */
    @Test
    public void namesLoseControlCharactersForTheXmlSaves() {
        document.getBook().getNameTable().append(-1, "Rate\u0015A");
        BaseSettings xml = new BaseSettings();
        xml.setLevel(6);
        new StackSlotAllocator(document, xml);
        assertEquals("Rate_A", document.getBook().getNames().get(0).getName());
    }
}
