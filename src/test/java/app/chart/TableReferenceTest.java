package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job: a structured reference of formula text (Table1[C1]) is written as the table token and evaluates to its cells. */
public class TableReferenceTest {

    private final Workbook3 document = new Workbook3();
    private final Workbook4 book = document.getBook();

    @Before
    public void setUp() {
        TableRefTokenTest.addTable(book);
    }

    /** The area the reference text evaluates to: written as tokens, then read back as the table token. */
    private String area(String text, int tableLength, int columnStart) {
        char[] formula = text.toCharArray();
        TableReference reference = new TableReference(Term.ofRange(0, tableLength));
        reference.setColumn(Term.ofRange(columnStart, text.length() - columnStart - 1));
        ParseContext context = new ParseContext(book, 0, false);
        ChunkBuffer buffer = new ChunkBuffer();
        FormulaToken token = reference.measure(formula, context, buffer);
        buffer.writeHeader(context, false);
        token.write(formula, context, buffer);
        NodeView node = new TableRefToken(buffer.data, 4).getChild(new CellCalc(document, 0, null));
        CellRef2 ref = ((LayerRef) node).getRef();
        return ref.getRow() + "," + ref.getColumnIndex() + ":" + ref.getLastRow() + "," + ref.getLastColumnIndex();
    }

    @Test
    public void columnAndItemReferencesGiveTheirCells() {
        assertEquals("2,3:5,3", area("Table1[C1]", 6, 7));
        assertEquals("6,2:6,4", area("Table1[#Totals]", 6, 7));
        assertEquals("1,2:6,4", area("table1[#all]", 6, 7));
    }

    /** Without a table name the table that holds the formula's cell is meant ([C2] inside Table1). */
    @Test
    public void columnWithoutTableNameReadsTheFormulasTable() {
        ParseContext context = new ParseContext(book.get(0), 0, false);
        context.currentRow = 3;
        context.currentColumn = 2;
        TableReference reference = new TableReference(null);
        reference.setColumn(Term.ofRange(1, 2));
        assertTrue(reference.resolve("[C2]".toCharArray(), context) instanceof TableRef);
        context.currentRow = 9;
        assertNull(reference.resolve("[C2]".toCharArray(), context));
    }

    /** A table column's formula (FormulaOperand: a context made on the sheet) finds the table in the sheet's book. */
    @Test
    public void columnFormulaOnTheSheetWritesTheTableToken() {
        FormulaOperand operand = new FormulaOperand();
        operand.setSheet(book.get(0));
        byte[] stored = operand.compile("=Table1[C1]");
        assertEquals(0x18, stored[4]);
        assertEquals(0x19, stored[5]);
    }

    /** An unknown item or column is an error of the formula; an unknown table gives the error token. */
    @Test
    public void unknownPartsAreErrors() {
        ParseContext context = new ParseContext(book, 0, false);
        char[] formula = "Table1[#Rows]".toCharArray();
        TableReference reference = new TableReference(Term.ofRange(0, 6));
        reference.setColumn(Term.ofRange(7, 5));
        assertNull(reference.resolve(formula, context));
        assertTrue(context.hasErrors());
    }
}
