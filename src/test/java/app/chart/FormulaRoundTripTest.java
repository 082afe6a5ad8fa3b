package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: formula text compiles to stored tokens, which render back to the same text. */
public class FormulaRoundTripTest {

    private static byte[] compile(Workbook3 document, ParseContext context, String formula) {
        return new FormulaParser(document.getBook()).compile(context, formula, 0, 0);
    }

    private static String render(Workbook3 document, byte[] bytes) {
        FormulaRenderer renderer = new FormulaRenderer(document, 0);
        renderer.setBytes(bytes, 0, -1);
        return renderer.toFormulaString();
    }

    @Test
    public void formulaTextCompilesToTokensAndRendersBack() {
        Workbook3 document = new Workbook3();
        byte[] bytes = compile(document, new ParseContext((Workbook4) null, 0, false), "=1+2*3");
        // 4-byte length 11, int 1, int 2, int 3, '*', '+', then an empty extra block
        assertArrayEquals(new byte[] {11, 0, 0, 0, 0x1E, 1, 0, 0x1E, 2, 0, 0x1E, 3, 0, 5, 3, 0, 0, 0, 0}, bytes);
        assertEquals("=1+2*3", render(document, bytes));
        // An integer token holds 0 to 65535 (40000 is no negative number).
        for (String formula : new String[] {"=SUM(A1:B2,3)", "=IF($A$1>0,\"yes\",\"no\")", "=(1+2)*3", "=40000*2"}) {
            assertEquals(formula, render(document, compile(document, new ParseContext((Workbook4) null, 0, false), formula)));
        }
    }

    /** The narrow layout (2-byte rows, 2-byte length in front) is read by the token reader of an
     *  alternate-codec document. */
    @Test
    public void narrowLayoutRendersBackThroughTokenReader() {
        Workbook3 document = new Workbook3();
        document.setAlternate(true);
        ParseContext context = new ParseContext((Workbook4) null, 0, true);
        context.shortHeader = true;
        byte[] bytes = compile(document, context, "=SUM(A1:B2,3)");
        assertEquals(0x10, bytes[0]);
        assertEquals(0x25, bytes[2]);
        assertEquals("=SUM(A1:B2,3)", render(document, bytes));
        context = new ParseContext((Workbook4) null, 0, true);
        context.shortHeader = true;
        assertEquals("=IF($A$1>0,\"yes\",\"no\")",
                render(document, compile(document, context, "=IF($A$1>0,\"yes\",\"no\")")));
    }
}
