package app.chart;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BytecodeRewriterTest {

    private static Sheet sheet() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        return sheet;
    }

    /**
     * Stored formula tokens follow deleted and inserted rows: a cell reference (0x24:
     * row, column word) below moves, one inside the deleted rows becomes a reference error (0x2A)
     * of the same size, and an area (0x25) that spans the deleted rows shrinks.
     */
    @Test
    public void movesReferencesWithDeletedAndInsertedRows() {
        Sheet sheet = sheet();
        // References to rows 10 and 5 (0-based), both relative.
        byte[] refs = {10, 0, 0x24, 10, 0, 2, (byte) 0xC0, 0x24, 5, 0, 1, (byte) 0xC0};
        BytecodeRewriter.shiftRows(sheet, true, 5, -2, 0, 0, -1, -1, refs);
        assertArrayEquals(new byte[] {10, 0, 0x24, 8, 0, 2, (byte) 0xC0, 0x2A, 5, 0, 1, (byte) 0xC0}, refs);

        byte[] inserted = {10, 0, 0x24, 10, 0, 2, (byte) 0xC0, 0x24, 5, 0, 1, (byte) 0xC0};
        BytecodeRewriter.shiftRows(sheet, true, 5, 3, 0, 0, -1, -1, inserted);
        assertArrayEquals(new byte[] {10, 0, 0x24, 13, 0, 2, (byte) 0xC0, 0x24, 8, 0, 1, (byte) 0xC0}, inserted);

        byte[] area = {9, 0, 0x25, 2, 0, 9, 0, 0, (byte) 0xC0, 3, (byte) 0xC0};
        BytecodeRewriter.shiftRows(sheet, true, 5, -2, 0, 0, -1, -1, area);
        assertArrayEquals(new byte[] {9, 0, 0x25, 2, 0, 7, 0, 0, (byte) 0xC0, 3, (byte) 0xC0}, area);
    }
}
