package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/** Job: a defined name in a formula evaluates to the value of the name's formula (a reference is walked). */
public class NameTokenTest {

    private final Workbook3 document = new Workbook3();
    private final Workbook4 book = document.getBook();
    private final Sheet sheet = new Sheet(book, "S1");

    public NameTokenTest() {
        book.sheets.add(sheet);
        sheet.getWorksheet().getOrCreateCell(0, 0).setValue((Object) 1.5);
        sheet.getWorksheet().getOrCreateCell(1, 0).setValue((Object) 2.5);
    }

    private byte[] compile(String formula) {
        return new FormulaParser(book).compile(new ParseContext(book, 0, false), formula, 5, 0);
    }

    /** A name called name with formula; its 1-based index in the name table. */
    private int name(String name, String formula) {
        int index = book.getNameTable().append(-1, name);
        book.getNameTable().get(index).setFormulaData(compile(formula));
        return index + 1;
    }

    /** Stored tokens: the name token, then the tokens given after it. */
    private Object calculate(int nameIndex, byte... after) {
        ByteBuffer stored = ByteBuffer.allocate(4 + 5 + after.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        stored.putInt(5 + after.length).put((byte) 0x23).putShort((short) nameIndex).putShort((short) 0).put(after);
        PortKey cell = new PortKey(5, 1, stored.array());
        new CellCalc(sheet, 0, null).evaluate(cell);
        return cell.result;
    }

    @Test
    public void nameGivesTheValueOfItsFormula() {
        int rate = name("Rate", "=A1*2");
        // Rate*10
        assertEquals(30.0, ((NumberValue) calculate(rate, (byte) 0x1E, (byte) 10, (byte) 0, (byte) 0x05)).getValue(), 0);
        assertSame(ErrorValue.NAME, calculate(rate + 1, (byte) 0x1E, (byte) 1, (byte) 0, (byte) 0x03));
    }

    /**
     * A name written into a formula by the compiler is the one the evaluation and the formula text
     * read back (the book keeps one name list: the compiler's index is the name table's).
     */
    @Test
    public void compiledNameIsReadBackByItsIndex() {
        name("Other", "=A1");
        name("Rate", "=A1*2");
        byte[] stored = compile("=Rate*10");
        PortKey cell = new PortKey(5, 1, stored);
        new CellCalc(sheet, 0, null).evaluate(cell);
        assertEquals(30.0, ((NumberValue) cell.result).getValue(), 0);
        assertEquals("=$$Rate*10", new FormulaTextDecoder(book).decode(-1, -1, stored, 0, 0, false));
    }

    /** The form a sheet's callers use (a table column's formula) writes a name through the book too. */
    @Test
    public void sheetFormCompilesANameOfTheBook() {
        int rate = name("Rate", "=A1*2");
        byte[] stored = book.getFormulaCompiler().compile(null, "=Rate", 0, 0, 0, 64, false, true, false);
        assertEquals(0x03, stored[4] & 0x1F);
        assertEquals(rate, stored[5]);
    }

    /**
     * A name reached through an extern sheet entry of the book itself (0x39: the entry, the name's
     * 1-based index) gives its formula's value, as a name token does.
     */
    @Test
    public void externalNameOfTheBookItselfGivesItsValue() {
        int rate = name("Rate", "=A1*2");
        ChartData3 self = new ChartData3(1);
        book.getExternalBooks().add(self);
        book.setSelfLinkIndex(0);
        int entry = book.getExternSheets().addSheetRef(0, 0);
        ByteBuffer stored = ByteBuffer.allocate(4 + 7 + 4 + 4).order(ByteOrder.LITTLE_ENDIAN);
        stored.putInt(11).put((byte) 0x59).putShort((short) entry).putInt(rate).put((byte) 0x1E).putShort((short) 10)
                .put((byte) 0x05).putInt(0);
        PortKey cell = new PortKey(5, 1, stored.array());
        new CellCalc(sheet, 0, null).evaluate(cell);
        assertEquals(30.0, ((NumberValue) cell.result).getValue(), 0);
    }

    /** A name standing for an area is walked by the function it is passed to: SUM(Values). */
    @Test
    public void nameOfAnAreaIsWalked() {
        int values = name("Values", "=A1:A2");
        assertEquals(4.0, ((NumberValue) calculate(values, (byte) 0x22, (byte) 1, (byte) 4, (byte) 0)).getValue(), 0);
    }
}
