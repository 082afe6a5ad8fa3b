package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.base.io.StreamTextReader;
import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Job: delimited text imported into a sheet (FormulaCompiler): fields split, converted and stored. */
public class FormulaCompilerTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = new Sheet(document.getBook(), "S1");

    private Worksheet importText(String text, TextOptions options) {
        document.setFileName("C:\\data\\Sales.2024.csv");
        document.getBook().sheets.add(sheet);
        StreamTextReader reader = new StreamTextReader(new BufferedByteStream(text.getBytes(StandardCharsets.UTF_8)));
        FormulaCompiler.compile(reader, sheet.getWorksheet(), 0, 0, options);
        return sheet.getWorksheet();
    }

    private int formatOf(Worksheet ws, int row, int column) {
        return document.getBook().formats.get(ws.getCell(row, column).getStyleIndex()).getFormatIndex();
    }

    @Test
    public void importsNumbersTextTruthValuesErrorsAndFormulas() {
        Worksheet ws = importText("name,qty,price\nApple,3,1.5\n\"Pear, \"\"ripe\"\"\",12%,\"1,234\"\ntrue,=B2*2,#N/A\n2024-01-15,12%\n",
                new TextOptions());
        assertEquals("Sales", sheet.getName());
        assertEquals("qty", ws.getCell(0, 1).getValue());
        assertEquals(3.0, ws.getCell(1, 1).getValue());
        assertEquals(1.5, ws.getCell(1, 2).getValue());
        assertEquals("Pear, \"ripe\"", ws.getCell(2, 0).getValue());
        assertEquals(0.12, ws.getCell(2, 1).getValue());
        assertEquals(9, formatOf(ws, 2, 1));
        assertEquals(1234.0, ws.getCell(2, 2).getValue());
        assertEquals(3, formatOf(ws, 2, 2));
        assertEquals(Boolean.TRUE, ws.getCell(3, 0).getValue());
        // the format of the number before it does not pass on to the next cell
        assertEquals(ws.getCell(1, 0).getStyleIndex(), ws.getCell(3, 0).getStyleIndex());
        assertEquals(42, ws.getCell(3, 2).getValue());
        // a date becomes its serial number; a field seen before is taken from the cache
        assertEquals(45306.0, ws.getCell(4, 0).getValue());
        assertEquals(0.12, ws.getCell(4, 1).getValue());
        assertEquals(9, formatOf(ws, 4, 1));
        PortKey formula = (PortKey) ws.getCell(3, 1).getValue();
        new CellCalc(sheet, 0, null).evaluate(formula);
        assertEquals(6.0, ((NumberValue) formula.result).getValue(), 0);
    }

    /** A multi-character separator, separators collapsed, a quoted field over two lines, no conversion. */
    @Test
    public void splitsOnSeparatorsAndQuotesAsTheOptionsSay() {
        TextOptions options = new TextOptions();
        options.setSeparatorString("::");
        options.collapseSeparators = true;
        options.convertNumbers = false;
        options.convertDates = false;
        options.quote = '\'';
        Worksheet ws = importText("a::::b::12\n'x::\ny'::c\n", options);
        assertEquals("a", ws.getCell(0, 0).getValue());
        assertEquals("b", ws.getCell(0, 1).getValue());
        assertEquals("12", ws.getCell(0, 2).getValue());
        assertEquals("x::\ny", ws.getCell(1, 0).getValue());
        assertEquals("c", ws.getCell(1, 1).getValue());
    }

    /** A column's own parser takes its fields; wide text read a byte a character loses its NULs. */
    @Test
    public void columnParsersAndWideText() {
        TextOptions options = new TextOptions();
        options.setParsers(new TimeParser[] {null, new TimeParser() {
            @Override
            public Object parse(String text) {
                return text.toUpperCase();
            }

            @Override
            public String getPattern() {
                return null;
            }
        }});
        options.setMultiByteInput(true);
        Worksheet ws = importText("a\0b\0,\0c\0d\n", options);
        assertEquals("ab", ws.getCell(0, 0).getValue());
        assertEquals("CD", ws.getCell(0, 1).getValue());
    }
}
