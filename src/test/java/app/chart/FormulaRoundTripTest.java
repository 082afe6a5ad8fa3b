package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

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

    /** Rendering into a builder that already holds text keeps that text; the formula follows it. */
    @Test
    public void renderBytesAppendsAfterTheBuildersText() {
        Workbook3 document = new Workbook3();
        StringBuilder sb = new StringBuilder("x");
        new FormulaRenderer(document, 0).renderBytes(compile(document, new ParseContext((Workbook4) null, 0, false), "=1+2"), 0, -1, sb);
        assertEquals("x=1+2", sb.toString());
    }

    /**
     * Operands on other sheets (one, quoted, a range of sheets, a name of a sheet's scope), table
     * references, array constants and unions compile in a book made in code, calculate in the book's run and read back as their
     * text (sheet names that look like cells quoted). A sheet the book lacks is #REF!; a
     * range of sheets with one lacking, or a table column the table lacks, is refused.
     */
    @Test
    public void sheetTableArrayAndUnionOperandsCalculateAndReadBack() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        for (String name : new String[] {"Sheet1", "Sheet2", "Q1 Data", "S1", "S2", "S3"}) {
            book.sheets.add(new Sheet(book, name));
        }
        Worksheet cells = book.get(0).getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 5.0);
        cells.getOrCreateCell(0, 2).setValue((Object) 7.0);
        book.get(1).getWorksheet().getOrCreateCell(1, 1).setValue((Object) 21.0);
        book.get(2).getWorksheet().getOrCreateCell(0, 0).setValue((Object) 4.0);
        for (int s = 3; s < 6; s++) {
            book.get(s).getWorksheet().getOrCreateCell(1, 1).setValue((Object) (double) s);
        }
        // Table1 in A11:B15: header, three data rows (Qty 11, 12, 13), totals 99
        Table2 table = new Table2(book.get(0).getTables(), "Table1", 1);
        table.setFirstRow(10);
        table.setLastRow(14);
        table.setLastColumn(1);
        table.setHidden(true);
        table.getColumns().add(new TextRunStyle(table.getColumns(), "Item", 1));
        table.getColumns().add(new TextRunStyle(table.getColumns(), "Qty", 2));
        book.get(0).getTables().addTable(table);
        for (int row = 11; row <= 14; row++) {
            cells.getOrCreateCell(row, 1).setValue((Object) (row < 14 ? row : 99.0));
        }
        String[] formulas = {"=Sheet2!B2*2", "='Q1 Data'!A1+1", "=SUM('S1:S3'!A1:B2)", "=SUM(Table1[Qty])",
            "=Table1[[#Totals],[Qty]]", "=SUM({1,2;3,-4.5})", "=SUM((A1,C1))", "=Sheet2!Rate", "=Nope!A1+1"};
        double[] values = {42, 5, 12, 36, 99, 1.5, 12, 63};
        // a name of Sheet2's scope
        int rate = book.getNameTable().append(1, "Rate");
        book.getNameTable().get(rate).setFormulaData(FormulaCellsTest.compile(book, "=Sheet2!B2*3", 0, 0));
        PortKey[] formulaCells = new PortKey[formulas.length];
        for (int i = 0; i < formulas.length; i++) {
            formulaCells[i] = FormulaCellsTest.formulaCell(book.get(0), 20 + i, 0, formulas[i]);
        }
        CalcContext run = new CalcContext();
        run.fullRecalculation = true;
        document.calculate(run);
        for (int i = 0; i < formulas.length; i++) {
            if (i < values.length) {
                assertEquals(formulas[i], values[i], ((NumberValue) formulaCells[i].result).getValue(), 1e-12);
            }
            assertEquals(i < values.length ? formulas[i] : "=#REF!A1+1", render(document, formulaCells[i].tokens));
        }
        assertSame(ErrorValue.REF, formulaCells[values.length].result);
        for (String refused : new String[] {"=SUM(Nope:S2!A1)", "=Table1[Price]"}) {
            try {
                FormulaCellsTest.compile(book, refused, 0, 5);
                fail(refused);
            } catch (FormulaException e) {
                assertEquals(ParseContext.PARSE_ERROR, e.getCode());
            }
        }
    }

    /**
     * The intersection operator (a space between references; token 15), stored and typed: the
     * cells both references cover, #NULL! where they do not overlap. The text a reference on a
     * sheet the book lacks reads back as (#REF!A1), typed, is the same #REF!.
     */
    @Test
    public void intersectionAndDeletedSheetReferencesCalculateAndReadBack() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        book.sheets.add(new Sheet(book, "Data"));
        for (int i = 0; i < 16; i++) {
            book.get(0).getWorksheet().getOrCreateCell(i / 4, i % 4).setValue((Object) (i + 1.0));
        }
        // area A1:C3, area B2:D4 (relative), intersection, the one-argument SUM attribute
        byte[] stored = {31, 0, 0, 0, 0x25, 0, 0, 0, 0, 2, 0, 0, 0, 0, (byte) 0xC0, 2, (byte) 0xC0,
            0x25, 1, 0, 0, 0, 3, 0, 0, 0, 1, (byte) 0xC0, 3, (byte) 0xC0, 15, 0x19, 0x10, 0, 0, 0, 0, 0, 0};
        PortKey storedCell = new PortKey(10, 0, stored);
        book.get(0).getWorksheet().getOrCreateCell(10, 0).setValue(storedCell);
        String[] formulas = {"=SUM(A1:C3 B2:D4)", "=A1:B2 B2:C3", "=SUM(A1:A2 C1:C2)", "=#REF!A1+1"};
        Object[] values = {34.0, 6.0, ErrorValue.NULL, ErrorValue.REF};
        PortKey[] cells = new PortKey[formulas.length];
        for (int i = 0; i < formulas.length; i++) {
            cells[i] = FormulaCellsTest.formulaCell(book.get(0), 11 + i, 0, formulas[i]);
        }
        document.calculate(new CalcContext());
        assertEquals(34, ((NumberValue) storedCell.result).getValue(), 0);
        assertEquals(formulas[0], render(document, stored));
        for (int i = 0; i < formulas.length; i++) {
            Object result = cells[i].result instanceof NumberValue ? ((NumberValue) cells[i].result).getValue() : cells[i].result;
            assertEquals(formulas[i], values[i], result);
            assertEquals(formulas[i], render(document, cells[i].tokens));
        }
    }

    /** Formula text moved for inserted rows (a table column's) keeps references on other sheets and their sheet names. */
    @Test
    public void movedTextKeepsSheetQualifiedReferences() {
        assertEquals("=SUM('S1:S3'!A1:B2,S1!B2,'Q1 Data'!B2)+B5",
                FormulaParser.shiftReferences("=SUM('S1:S3'!A1:B2,S1!B2,'Q1 Data'!B2)+B3", true, 1, 2));
    }

    /** The narrow layout (2-byte rows, 2-byte length in front) is read by the token reader of a
     *  document of format 5. */
    @Test
    public void narrowLayoutRendersBackThroughTokenReader() {
        Workbook3 document = new Workbook3();
        document.setFileFormat(5);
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

    /**
     * Formula text typed into a book read from an .xls (the narrow token layout) is written in
     * that layout: it calculates in the book's run and reads back as typed.
     */
    @Test
    public void textTypedIntoANarrowBookCalculatesAndReadsBack() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook written = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        org.apache.poi.hssf.usermodel.HSSFRow row = written.createSheet("S1").createRow(0);
        row.createCell(0).setCellValue(4);
        row.createCell(1).setCellValue(6);
        written.createSheet("Sheet2").createRow(0).createCell(0).setCellValue(7);
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        written.write(file);
        Workbook3 document = new Workbook3();
        new WorkbookReader(document).loadWorkbook("typed.xls",
                new app.chart.common.util.io.BufferedByteStream(file.toByteArray()), null);
        Sheet sheet = document.getBook().get(0);
        String[] formulas = {"=A1+1", "=SUM(A1:B2)*2", "=Sheet2!A1", "=ROUND(B1/4,1)"};
        double[] values = {5, 20, 7, 1.5};
        for (int i = 0; i < formulas.length; i++) {
            FormulaCellsTest.formulaCell(sheet, 3, i, formulas[i]);
        }
        document.calculate(new CalcContext());
        for (int i = 0; i < formulas.length; i++) {
            PortKey cell = (PortKey) sheet.getWorksheet().getCell(3, i).getValue();
            assertEquals(formulas[i], values[i], ((NumberValue) cell.result).getValue(), 0);
            assertEquals(formulas[i], render(document, cell.tokens));
        }
    }

    /** A call by name, as a node, calculates the function of that name over its own arguments. */
    @Test
    public void namedCallAsANodeCalculates() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        String formula = "NORM.S.DIST(0,TRUE)";
        NodeView call = new FormulaParser(sheet.getBook()).parse(formula, 0)
                .toToken(formula.toCharArray(), new ParseContext(sheet.getBook(), 0, false));
        assertEquals(0.5, ((NumberValue) call.getParent(new CellCalc(sheet, 0, null))).getValue(), 1e-9);
    }

    /** A call stored by name reports the variable-count call's type (34), as SUM's call does. */
    @Test
    public void namedCallHasTheCallTokenType() {
        FormulaParser parser = new FormulaParser(new Workbook3().getBook());
        assertEquals(parser.parse("SUM(1,2)", 0).getType(), parser.parse("NORM.S.DIST(1,TRUE)", 0).getType());
    }
}
