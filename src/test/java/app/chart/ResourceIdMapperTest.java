package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceIdMapperTest {

    private static Workbook3 bookWithSheets(int count) {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        for (int i = 0; i < count; i++) {
            book.sheets.add(new Sheet(book, "S" + i));
        }
        return document;
    }

    /** Copying a whole workbook's sheets appends its defined names to the target, sheet scopes offset. */
    @Test
    public void mapsNamesOfCopiedSheetsIntoTheTarget() {
        Workbook3 source = bookWithSheets(2);
        Workbook3 target = bookWithSheets(2);
        NameTable2 names = source.getBook().getNameTable();
        names.append(-1, "Rate");
        names.append(1, "Local");
        target.getBook().getNameTable().append(-1, "Other");

        ResourceIdMapper mapper = new ResourceIdMapper(3, source, target);
        mapper.buildMappings(2);

        NameTable2 out = target.getBook().getNameTable();
        assertEquals(3, out.getCount());
        assertEquals(1, mapper.mapNameEntry(0));
        assertEquals("Rate", out.get(1).getName());
        assertEquals(0, out.get(1).getSheetNumber());
        assertEquals(2, mapper.mapNameEntry(1));
        assertEquals(4, out.get(2).getSheetNumber());
    }

    /** A book-wide name that the target already has is renamed with "_1" and stays book-wide. */
    @Test
    public void renamesAClashingBookWideName() {
        Workbook3 source = bookWithSheets(2);
        Workbook3 target = bookWithSheets(2);
        source.getBook().getNameTable().append(-1, "Rate");
        target.getBook().getNameTable().append(-1, "Rate");

        ResourceIdMapper mapper = new ResourceIdMapper(3, source, target);
        mapper.buildMappings(2);

        NameTable2 out = target.getBook().getNameTable();
        assertEquals(2, out.getCount());
        assertEquals(1, mapper.mapNameEntry(0));
        assertEquals("Rate_1", out.get(1).getName());
        assertEquals(0, out.get(1).getSheetNumber());
    }

    /**
     * Copying one sheet into another book (mode 2): its own names move to the target sheet, a
     * book-wide name the target lacks is copied book-wide, one it has is shared, and names of
     * other sheets stay behind.
     */
    @Test
    public void copiesTheNamesOfOneSheet() {
        Workbook3 source = bookWithSheets(2);
        Workbook3 target = bookWithSheets(2);
        NameTable2 names = source.getBook().getNameTable();
        names.append(-1, "Rate");
        names.append(-1, "Other");
        names.append(1, "Local");
        names.append(0, "Elsewhere");
        target.getBook().getNameTable().append(-1, "Other");

        ResourceIdMapper mapper = new ResourceIdMapper(2, source.getBook().sheets.get(1),
                target.getBook().sheets.get(0));
        mapper.buildMappings(0);

        NameTable2 out = target.getBook().getNameTable();
        assertEquals(3, out.getCount());
        assertEquals("Rate", out.get(mapper.mapNameEntry(0)).getName());
        assertEquals(0, out.get(mapper.mapNameEntry(0)).getSheetNumber());
        assertEquals(0, mapper.mapNameEntry(1));
        assertEquals("Local", out.get(mapper.mapNameEntry(2)).getName());
        assertEquals(1, out.get(mapper.mapNameEntry(2)).getSheetNumber());
    }

    /**
     * A copied name's formula is walked with the target book's token reader and rewritten into it:
     * a constant formula (4-byte length, then 5) arrives unchanged.
     */
    @Test
    public void copiedNameKeepsItsFormula() {
        Workbook3 source = bookWithSheets(2);
        Workbook3 target = bookWithSheets(2);
        source.getBook().getNameTable().append(-1, "Rate");
        byte[] formula = {3, 0, 0, 0, 30, 5, 0};
        source.getBook().getNameTable().get(0).setFormulaData(formula);

        ResourceIdMapper mapper = new ResourceIdMapper(3, source, target);
        mapper.buildMappings(2);

        NameDefinition copied = target.getBook().getNameTable().get(mapper.mapNameEntry(0));
        assertEquals("Rate", copied.getName());
        assertArrayEquals(formula, copied.getFormulaData());
    }

    /**
     * A name's formula copied from a book of format 6 into one of format 5 is walked in the narrow
     * layout it was converted to (a row past the narrow rows becomes #REF!); copied between two
     * books of format 5 it keeps its text.
     */
    @Test
    public void copiedFormulaIsWalkedInTheNarrowLayoutOfAFormat5Book() {
        assertEquals("=SUM(A1:B3)*2+#REF!+LEN(\"abc\")", copiedIntoFormat5(6, "=SUM(A1:B3)*2+C70000+LEN(\"abc\")"));
        assertEquals("=IF($A$1>0,\"yes\",B2:C3)", copiedIntoFormat5(5, "=IF($A$1>0,\"yes\",B2:C3)"));
    }

    /** The text of a name's formula once the name is copied from a book of the format into one of format 5. */
    private static String copiedIntoFormat5(int format, String formula) {
        Workbook3 source = bookWithSheets(2);
        Workbook3 target = bookWithSheets(2);
        source.setFileFormat(format);
        target.setFileFormat(5);
        ParseContext context = new ParseContext(source.getBook(), 0, format == 5);
        context.shortHeader = format == 5;
        source.getBook().getNameTable().append(-1, "F");
        source.getBook().getNameTable().get(0).setFormulaData(
                new FormulaParser(source.getBook()).compile(context, formula, 0, 0));

        ResourceIdMapper mapper = new ResourceIdMapper(3, source, target);
        mapper.buildMappings(2);

        FormulaRenderer renderer = new FormulaRenderer(target, 0);
        renderer.setBytes(target.getBook().getNameTable().get(mapper.mapNameEntry(0)).getFormulaData(), 0, -1);
        return renderer.toFormulaString();
    }
}
