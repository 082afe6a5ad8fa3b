package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

/** Job: a stored structured table reference (token 0x18 0x19) evaluates to the table's area. */
public class TableRefTokenTest {

    private final Workbook3 document = new Workbook3();
    private final Workbook4 book = document.getBook();
    private Table2 table;
    /** The reference entry (on the book itself) the tokens name. */
    private final int entry = 0;

    @Before
    public void setUp() {
        table = addTable(book);
    }

    /**
     * A sheet of book with Table1 (id 1, columns C0 to C2) and the book's self link, reference
     * entry 0 on it (TableReferenceTest's book too).
     */
    static Table2 addTable(Workbook4 book) {
        Sheet sheet = new Sheet(book, "Sheet1");
        book.sheets.add(sheet);
        ChartData3 self = new ChartData3();
        self.setKind(1);
        book.getExternalBooks().add(self);
        book.setSelfLinkIndex(0);
        book.getRefTable().add(0, 0, 0);
        // Rows 1 (header) to 6 (totals), columns 2 to 4.
        Table2 table = new Table2(sheet.getTables(), "Table1", 1);
        table.setFirstRow(1);
        table.setLastRow(6);
        table.setFirstColumn(2);
        table.setLastColumn(4);
        table.setMode(1);
        table.setHidden(true);
        for (int i = 0; i < 3; i++) {
            table.getColumns().add(new TextRunStyle(table.getColumns(), "C" + i, i + 1));
        }
        sheet.getTables().addTable(table);
        return table;
    }

    /** The 14-byte token: entry, column count and row part, flags, table id 1, column offsets. */
    private NodeView evaluate(int columnsAndRows, int flags, int firstOffset, int lastOffset, CellCalc calc) {
        byte[] bytes = {0x18, 0x19, (byte) entry, 0, (byte) columnsAndRows, (byte) flags, 1, 0, 0, 0,
            (byte) firstOffset, 0, (byte) lastOffset, 0};
        return new TableRefToken(bytes, 0).getChild(calc);
    }

    private static String area(NodeView node) {
        CellRef2 ref = ((LayerRef) node).getRef();
        return ref.getRow() + "," + ref.getColumnIndex() + ":" + ref.getLastRow() + "," + ref.getLastColumnIndex();
    }

    @Test
    public void tokenEvaluatesToTheTableArea() {
        CellCalc calc = new CellCalc(document, 0, null);
        // Two column offsets (1 and 2), default rows: the data rows without header and totals.
        NodeView node = evaluate(2, 0, 1, 2, calc);
        assertEquals(8, node.getDepth());
        assertEquals("2,3:5,4", area(node));
        assertEquals(32, node.getBitLength());
        // No column part: all columns; row part 1 (#All): header and totals rows too.
        assertEquals("1,2:6,4", area(evaluate(1 << 2, 0, 0, 0, calc)));
        // #Headers, #Totals
        assertEquals("1,3:1,3", area(evaluate(1 | 2 << 2, 0, 1, 0, calc)));
        assertEquals("6,2:6,4", area(evaluate(8 << 2, 0, 0, 0, calc)));
        // #This Row takes the row of the cell being calculated.
        calc.row = 4;
        assertEquals("4,4:4,4", area(evaluate(1 | 16 << 2, 0, 2, 0, calc)));
    }

    @Test
    public void tableNameInFormulaTextIsWrittenAsTheToken() {
        ParseContext context = new ParseContext(book, 0, false);
        FormulaToken token = PtgFactory.resolveNameOperand("table1", context);
        char[] text = new char[0];
        ChunkBuffer buffer = new ChunkBuffer();
        token = token.measure(text, context, buffer);
        buffer.writeHeader(context, false);
        token.write(text, context, buffer);
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(buffer.data, 0, -1);
        assertEquals("=Table1", renderer.toFormulaString());
        // The written token evaluates to the table's data rows.
        NodeView node = new TableRefToken(buffer.data, 4).getChild(new CellCalc(document, 0, null));
        assertEquals("2,2:5,4", area(node));
    }

    /** A formula cell naming the table (=SUM(Table1)) calculates over the table's data rows. */
    @Test
    public void formulaNamingTheTableSumsItsDataRows() {
        Sheet sheet = book.get(0);
        for (int row = 1; row <= 6; row++) {
            sheet.getWorksheet().getOrCreateCell(row, 3).setValue((Object) (double) row);
        }
        PortKey cell = FormulaCellsTest.formulaCell(sheet, 8, 0, "=SUM(Table1)+1");
        new CellCalc(sheet, 0, null).evaluate(cell);
        assertEquals(15.0, ((NumberValue) cell.result).getValue(), 0);
    }

    @Test
    public void unknownColumnOrFlaggedTokenGivesAnError() {
        CellCalc calc = new CellCalc(document, 0, null);
        assertSame(ErrorValue.REF, evaluate(1, 0, 3, 0, calc));
        assertSame(ErrorValue.REF, evaluate(0, 0x10, 0, 0, calc));
        // No table with that id.
        byte[] unknown = {0x18, 0x19, (byte) entry, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0};
        assertSame(ErrorValue.REF, new TableRefToken(unknown, 0).getChild(calc));
        // Without a totals row, #Totals has nothing to refer to.
        table.setHidden(false);
        assertSame(ErrorValue.REF, evaluate(8 << 2, 0, 0, 0, calc));
    }

    /** The table's first column (index 0) is named in the reference's formula text. */
    @Test
    public void firstColumnIsNamedInTheReferenceText() {
        TableRef ref = TableRef.cellRef(table);
        char[] text = "C0".toCharArray();
        ref.addColumn(text, Term.ofRange(0, 2));
        StringBuilder sb = new StringBuilder();
        ref.appendFormula(text, null, sb);
        assertEquals("Table1[[C0]]", sb.toString());
    }
}
