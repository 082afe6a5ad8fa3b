package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: formula text compiled to a book's stored formula bytes (the book's formula writer). */
public class FormulaCellWriterTest {

    private final Workbook3 document = new Workbook3();

    /** A connection parameter's formula is kept as stored bytes and read back as its text. */
    @Test
    public void formulaTextRoundTripsThroughTheBooksServices() {
        TypedValue parameter = new TypedValue(new CellEntry(document.getBook()));
        parameter.setText("=-2.5*4&\"x\"");
        assertEquals("-2.5*4&\"x\"", parameter.getText());
    }

    /** In a book of format 5 the formula is stored in the narrow layout and reads back the same. */
    @Test
    public void formulaTextRoundTripsInANarrowBook() {
        document.setFileFormat(5);
        TypedValue parameter = new TypedValue(new CellEntry(document.getBook()));
        parameter.setText("=A1+B2*3");
        assertEquals("[.A1]+[.B2]*3", parameter.getText());
    }

    /**
     * The writer hands the formula text on to its encoder, where a table reference's parts are read
     * by position: Table1[C1] is written as the table token (0x18 0x19).
     */
    @Test
    public void tableReferenceIsWrittenAsTheTableToken() {
        TableRefTokenTest.addTable(document.getBook());
        byte[] stored = new FormulaCellWriter(document.getBook())
                .encodeFormulaCellFlags(0, "=SUM(Table1[C1])", 0, 0, 0, 64, false, false, false);
        assertArrayEquals(new byte[] {0x18, 0x19}, new byte[] {stored[4], stored[5]});
    }

    /** A formula of one reference stores the cell: read back by readCellRef in the wide layout. */
    @Test
    public void singleReferenceCellIsReadBack() {
        FormulaCellWriter writer = new FormulaCellWriter(document.getBook());
        byte[] record = writer.encodeFormulaCell(-1, 0, 0, "=$C$7", (byte) 32);
        assertTrue(writer.matchesRecord((byte) 0x44, record));
        int[] row = new int[1];
        int[] column = new int[1];
        writer.readCellRef(record, row, column);
        assertArrayEquals(new int[] {6, 2}, new int[] {row[0], column[0]});
    }
}
