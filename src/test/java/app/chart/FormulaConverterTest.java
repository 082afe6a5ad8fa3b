package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: stored formulas are converted from one token layout to the other, and scanned for references. */
public class FormulaConverterTest {

    private final Workbook3 document = new Workbook3();

    private byte[] compileWide(String formula) {
        return new FormulaParser(document.getBook()).compile(new ParseContext((Workbook4) null, 0, false), formula, 0, 0);
    }

    private static InstructionIterator wideReader(byte[] bytes) {
        InstructionIterator iter = new InstructionReader();
        iter.setData(bytes, 0, -1);
        return iter;
    }

    /** The narrow target: 2-byte rows and a 2-byte length in front. */
    private ParseContext narrowTarget() {
        ParseContext context = new ParseContext(document.getBook(), 0, true);
        context.shortHeader = true;
        return context;
    }

    private String renderNarrow(byte[] bytes) {
        Workbook3 narrow = new Workbook3();
        narrow.setFileFormat(5);
        FormulaRenderer renderer = new FormulaRenderer(narrow, 0);
        renderer.setBytes(bytes, 0, -1);
        return renderer.toFormulaString();
    }

    @Test
    public void wideFormulaConvertsToTheNarrowLayout() {
        String formula = "=SUM(A1:$B$2,3)*-C4";
        byte[] narrow = FormulaConverter.convert(wideReader(compileWide(formula)), narrowTarget(), false);
        assertEquals(formula, renderNarrow(narrow));
        // A 2-byte length, then the narrow area token (9 bytes: 2-byte rows, 1-byte columns).
        assertEquals(narrow.length - 2, narrow[0]);
        assertEquals(0x05, narrow[2] & 0x1F);
        assertEquals(0x1E, narrow[11]);
    }

    @Test
    public void narrowFormulaConvertsToTheWideLayout() {
        String formula = "=IF($A$1>0,B2:C3,\"no\")";
        byte[] narrow = new FormulaParser(document.getBook()).compile(narrowTarget(), formula, 0, 0);
        InstructionIterator iter = new FormulaTokenReader();
        iter.setData(narrow, 0, -1);
        byte[] wide = FormulaConverter.convert(iter, new ParseContext(document.getBook(), 0, false), false);
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(wide, 0, -1);
        assertEquals(formula, renderer.toFormulaString());
        // A 4-byte length in front of the wide tokens.
        assertEquals(wide.length, wide[0] + 8 + (wide[wide[0] + 4] & 0xff));
    }

    /** An operator's operands keep the value class (0x44) the compiler gives them. */
    @Test
    public void operandsOfAnOperatorKeepTheValueClass() {
        byte[] wide = compileWide("=A1+1");
        assertEquals(0x44, wide[4]);
        byte[] narrow = FormulaConverter.convert(wideReader(wide), narrowTarget(), false);
        assertEquals(0x44, narrow[2]);
    }

    @Test
    public void referenceBeyondTheNarrowLimitsBecomesAnError() {
        byte[] narrow = FormulaConverter.convert(wideReader(compileWide("=A70000+1")), narrowTarget(), false);
        assertEquals("=#REF!+1", renderNarrow(narrow));
    }

    @Test
    public void relativeReferencesAreFoundAndScannedRefsCollected() {
        // A shared formula's relative cell token (0x2C: row, column offsets) in the wide layout.
        byte[] shared = {7, 0, 0, 0, 0x2C, 1, 0, 0, 0, 2, (byte) 0xC0, 0, 0, 0, 0};
        assertTrue(FormulaConverter.hasRefToken(wideReader(shared)));
        assertFalse(FormulaConverter.hasRefToken(wideReader(compileWide("=1+A1"))));

        MoveEvent event = new MoveEvent();
        FormulaConverter.collectRefs(event, new CellCalc(document, 0, null), wideReader(compileWide("=A1+SUM(B2:C3)")));
        assertEquals(2, event.references.size());
        assertTrue(event.references.get(0).getRef().isSingleCell());
        assertEquals(2, event.references.get(1).getRef().getLastColumnIndex());
    }

    /** A defined name standing for an area is a reference of the formula that uses it. */
    @Test
    public void namedAreaIsCollectedAsAReference() {
        Workbook4 book = document.getBook();
        book.sheets.add(new Sheet(book, "S1"));
        int values = book.getNameTable().append(-1, "Values");
        book.getNameTable().get(values).setFormulaData(compileWide("=A1:A2"));
        byte[] formula = new FormulaParser(book).compile(new ParseContext(book, 0, false), "=SUM(Values)", 0, 0);
        MoveEvent event = new MoveEvent();
        FormulaConverter.collectRefs(event, new CellCalc(document, 0, null), wideReader(formula));
        assertEquals(1, event.references.size());
        assertEquals(1, event.references.get(0).getRef().getLastRow());
    }
}
