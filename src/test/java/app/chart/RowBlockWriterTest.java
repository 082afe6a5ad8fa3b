package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Job: a sheet's cells written as BIFF row blocks (RowBlockWriter): ROW records, then the cell
 * records (RK runs, shared-string labels, truth values, full numbers, formulas with their
 * results), then the DBCELL record that leads to each row's cells.
 */
public class RowBlockWriterTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = FormulaCellsTest.sheet(document);

    public RowBlockWriterTest() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(0, 0).setValue((Object) 1.0);
        cells.getOrCreateCell(0, 1).setValue((Object) 1.5);
        cells.getOrCreateCell(0, 2).setValue("abc");
        cells.getOrCreateCell(1, 0).setValue((Object) Boolean.TRUE);
        cells.getOrCreateCell(1, 1).setValue((Object) 123456789.123);
        new CellCalc(sheet, 0, null).evaluate(FormulaCellsTest.formulaCell(sheet, 2, 2, "=A1+1"));
    }

    private byte[] write(SheetPathCursor stored) {
        SheetContext context = new SheetContext();
        context.workbook = document;
        context.pathProvider = stored;
        BufferedByteStream out = new BufferedByteStream();
        new RowBlockWriter(context, 0).write(new RecordVisitor(out));
        return out.toByteArray();
    }

    /** The records as {type, length, body...}. */
    private static List<int[]> records(byte[] b) {
        List<int[]> records = new ArrayList<>();
        for (int p = 0; p + 4 <= b.length; ) {
            int length = (b[p + 2] & 0xFF) | (b[p + 3] & 0xFF) << 8;
            int[] record = new int[2 + length];
            record[0] = (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8;
            record[1] = length;
            for (int i = 0; i < length; i++) {
                record[2 + i] = b[p + 4 + i] & 0xFF;
            }
            records.add(record);
            p += 4 + length;
        }
        return records;
    }

    @Test
    public void writesRowsCellsAndTheBlockIndex() {
        List<int[]> records = records(write(null));
        int[] types = new int[records.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = records.get(i)[0];
        }
        assertArrayEquals(new int[] {0x208, 0x208, 0x208, 0xBD, 0xFD, 0x205, 0x203, 0x06, 0xD7}, types);
        // row 0 holds columns 0 to 2 (one past: 3)
        assertEquals(3, records.get(0)[6]);
        // the run of two RK values: 1.0 (integer 1) and 1.5 (the top bits of the double)
        assertArrayEquals(new int[] {0xBD, 18, 0, 0, 0, 0, 15, 0, 6, 0, 0, 0, 15, 0, 0, 0, 0xF8, 0x3F, 1, 0},
                records.get(3));
        // the label is shared string 0; TRUE; the formula's result 2.0
        assertEquals(0, records.get(4)[8]);
        assertEquals(1, records.get(5)[8]);
        assertEquals(0x40, records.get(7)[15]);
        // DBCELL: back to the first ROW (169 bytes), then 40 to the cells, 36 and 30 per row
        assertArrayEquals(new int[] {0xD7, 10, 169, 0, 0, 0, 40, 0, 36, 0, 30, 0}, records.get(8));
    }

    /** Rows written ahead (into memory) are copied as they were written. */
    @Test
    public void storedRowsAreCopiedAsWritten() {
        assertArrayEquals(write(null), write(new SheetPathCursor(sheet)));
    }

    /** A row past the format's last row (65535) is left out and adds no empty blocks. */
    @Test
    public void rowsPastTheLastWritableRowAddNoBlocks() {
        sheet.getWorksheet().getOrCreateCell(70000, 0).setValue((Object) 1.0);
        int blocks = 0;
        for (int[] r : records(write(null))) {
            blocks += r[0] == 0xD7 ? 1 : 0;
        }
        assertEquals(1, blocks);
    }

    /** A formula with a text result is followed by a STRING record holding the text. */
    @Test
    public void textResultsFollowTheirFormula() {
        new CellCalc(sheet, 0, null).evaluate(FormulaCellsTest.formulaCell(sheet, 5, 0, "=\"a\"&\"b\""));
        List<int[]> records = records(write(null));
        int formula = -1;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i)[0] == 0x06 && records.get(i)[2] == 5) {
                formula = i;
            }
        }
        // the result says "text follows" (0 in its first byte, 0xFFFF at its end)
        assertEquals(0, records.get(formula)[8]);
        assertEquals(0xFF, records.get(formula)[14]);
        assertArrayEquals(new int[] {0x207, 5, 2, 0, 0, 'a', 'b'}, records.get(formula + 1));
    }

    /** A row with its own format gives it to the blank cells that pad a run of blanks. */
    @Test
    public void rowFormatPadsBlankRuns() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(6, 0).setStyleIndex(17);
        cells.getOrCreateCell(6, 2).setStyleIndex(17);
        LinesEvent row = cells.getRow(6);
        row.setLocked(true);
        row.view.setStyleIndex(20);
        List<int[]> records = records(write(null));
        int[] blanks = null;
        for (int[] r : records) {
            if (r[0] == 0xBE) {
                blanks = r;
            }
        }
        // MULBLANK: row 6, columns 0 to 2; column 1 takes the row's format 20
        assertArrayEquals(new int[] {0xBE, 12, 6, 0, 0, 0, 17, 0, 20, 0, 17, 0, 2, 0}, blanks);
    }
}
