package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FormulaTextDecoderTest {

    private static String decode(int... values) {
        byte[] tokens = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            tokens[i] = (byte) values[i];
        }
        return new FormulaTextDecoder(new Workbook3().getBook()).decode(0, tokens.length, tokens, 0, 0, false);
    }

    /** SUM over the relative area A1:B2 (token 37: rows 0..1, columns 0..1), plus 5 (token 30). */
    @Test
    public void decodesTokensToFormulaText() {
        String text = decode(
                37, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0xC0, 1, 0xC0,
                34, 1, 4, 0,
                30, 5, 0,
                3);
        assertEquals("=SUM([.A1:.B2])+5", text);
    }

    /** A function taken from the function table (ROUND, index 27) gets its fixed argument count. */
    @Test
    public void fixedArgumentFunctionFromTheTable() {
        String text = decode(
                31, 0, 0, 0, 0, 0, 0, 0xF8, 0x3F,
                30, 2, 0,
                33, 27, 0);
        assertEquals("=ROUND(1.5;2)", text);
    }

    /** A reference to a cell of another sheet (token 58) names the sheet, quoted when needed. */
    @Test
    public void sheetReferenceNamesTheSheet() {
        Workbook4 book = new Workbook3().getBook();
        book.sheets.add(new Sheet(book, "Data"));
        book.sheets.add(new Sheet(book, "My Sheet"));
        int entry = book.getExternSheets().find(book.getOwnBookIndex(), 1, 1, true);
        byte[] tokens = {58, (byte) entry, 0, 2, 0, 0, 0, 1, (byte) 0xC0};
        assertEquals("=['My Sheet'.B3]", new FormulaTextDecoder(book).decode(0, tokens.length, tokens, 0, 0, false));
    }

    @Test
    public void largeNumbersUseExponentForm() {
        assertEquals("=1E+21", decode(31, 80, 239, 226, 214, 228, 26, 75, 68));
    }

    @Test
    public void unknownTokenGivesNull() {
        assertNull(decode(0x7F));
    }
}
