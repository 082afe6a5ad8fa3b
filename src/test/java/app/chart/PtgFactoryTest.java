package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job: tokens for references are built while formula text is parsed, written and read back. */
public class PtgFactoryTest {

    private final Workbook3 document = new Workbook3();
    private final Workbook4 book = document.getBook();

    @Before
    public void setUp() {
        book.sheets.add(new Sheet(book, "Sheet1"));
        book.sheets.add(new Sheet(book, "Sheet2"));
        book.sheets.add(new Sheet(book, "Sheet3"));
        ChartData3 self = new ChartData3();
        self.setKind(1);
        book.getExternalBooks().add(self);
        book.setSelfLinkIndex(0);
    }

    private String compile(FormulaToken token, ParseContext context) {
        char[] text = new char[0];
        ChunkBuffer buffer = new ChunkBuffer();
        token = token.measure(text, context, buffer);
        buffer.writeHeader(context, false);
        token.write(text, context, buffer);
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(buffer.data, 0, -1);
        return renderer.toFormulaString();
    }

    @Test
    public void sheetReferenceTokensAreWrittenAndRenderBack() {
        ParseContext context = new ParseContext(book, 0, false);
        context.r1c1 = true;
        SheetIndex sheet = context.findSheetRef("Sheet2");
        char[] text = "$B3".toCharArray();
        FormulaToken cell = Term.ofRange(0, 3).resolve(sheet, text, context);
        assertEquals("=Sheet2!$B3", compile(cell, context));
        assertEquals(1, book.getRefTable().getCount());
        // A range of sheets of the own book, and an area on it; a sheet pending by name is
        // resolved when the token is written.
        SheetIndex range = PtgFactory.resolveQualifiedRef(context, "Sheet1:Sheet3", 6, true);
        assertFalse(range.isUnresolved());
        FormulaToken area = PtgFactory.withExternSheet(range, PtgFactory.newAreaRef(
                PtgFactory.encodeRef(0, false, 0, false), PtgFactory.encodeRef(9, false, 2, false)));
        assertEquals("=Sheet1:Sheet3!$A$1:$C$10", compile(area, context));
        SheetIndex pending = SheetIndex.pendingByNames("Sheet3", 0, "Sheet3", null);
        assertTrue(pending.isUnresolved());
        assertEquals("=Sheet3!$B$3", compile(PtgFactory.newExternSheetCellRef(pending, PtgFactory.encodeRef(2, false, 1, false)), context));
        // Entries: Sheet2, Sheet1, Sheet3 (each end of the range) and Sheet1:Sheet3; the pending
        // Sheet3 found the existing entry.
        assertEquals(4, book.getRefTable().getCount());
    }

    @Test
    public void cellTextParsesToPackedReferences() {
        ParseContext context = new ParseContext(book, 0, false);
        context.r1c1 = true;
        char[] text = "C$5".toCharArray();
        assertEquals(PtgFactory.encodeRef(4, false, 2, true), PtgFactory.parseNameRef(text, 0, 3, 1048576, 16384));
        // Not a cell: the invalid-reference value.
        text = "5C".toCharArray();
        assertEquals(13510798882111488L, PtgFactory.parseNameRef(text, 0, 2, 1048576, 16384));
        // R1C1 text, relative to the cell the formula is written for.
        context.row = 10;
        context.column = 3;
        text = "R[-2]C2".toCharArray();
        assertEquals(PtgFactory.encodeRef(8, true, 1, false), PtgFactory.parseCellRefIn(context, text, 0, text.length));
        // Boolean words are constant tokens (0x1D and the value byte).
        FormulaToken bool = Term.ofRange(0, 5).resolve(null, "false".toCharArray(), context);
        assertEquals("=FALSE", compile(bool, context));
        // An unknown sheet name gives no sheet reference.
        assertNull(context.findSheetRef("Nope"));
    }

    /** An add-in function's name written in two formulas goes to the one add-in book. */
    @Test
    public void addInNamesShareOneAddInBook() {
        int before = book.getExternalBooks().getCount();
        for (int i = 0; i < 2; i++) {
            compile(PtgFactory.newDefinedName("EUROCONVERT", "EUROCONVERT"), new ParseContext(book, 0, false));
        }
        assertEquals(before + 1, book.getExternalBooks().getCount());
        assertEquals(2, book.getExternalBooks().get(before).getNames().size());
    }
}
