package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chart.common.util.ByteReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/** Rewriting of compiled formula token streams. */
public class CodeWalkerTest {

    /** A stream with its 4-byte length header: a cell ref, an area ref and one operator. */
    private static byte[] stream(int row, int column, int flags, int first, int last) {
        ByteBuffer b = ByteBuffer.allocate(4 + 7 + 13 + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(21);
        b.put((byte) 36).putInt(row).putShort((short) (column | flags << 8));
        b.put((byte) 37).putInt(first).putInt(last).putShort((short) (1 | flags << 8)).putShort((short) (2 | flags << 8));
        b.put((byte) 3);
        return b.array();
    }

    @Test
    public void insertedRowsMoveReferencesAtOrBelowTheFirstRow() {
        byte[] bytes = stream(10, 2, 0xC0, 5, 20);
        CodeWalker.shiftRangeRefs(null, true, 8, 3, 0, 0, -1, -1, bytes);
        assertEquals(13, ByteReader.readInt(bytes, 5));
        assertEquals(2, ByteReader.readShort(bytes, 9) & 0x3FFF);
        // the area's first row is above the insertion and stays
        assertEquals(5, ByteReader.readInt(bytes, 12));
        assertEquals(23, ByteReader.readInt(bytes, 16));
        assertEquals(3, bytes[24]);
    }

    @Test
    public void deletedRowsMarkVanishedReferencesAndLocalTokensNeedIncludeLocal() {
        byte[] bytes = stream(9, 2, 0xC0, 9, 10);
        CodeWalker.shiftRangeRefs(null, true, 8, -5, 0, 0, -1, -1, bytes);
        assertEquals(42, bytes[4]);
        assertEquals(43, bytes[11]);

        byte[] untouched = stream(10, 2, 0xC0, 5, 20);
        CodeWalker.shiftRangeRefs(null, false, 8, 3, 0, 0, -1, -1, untouched);
        assertEquals(10, ByteReader.readInt(untouched, 5));

        // a full-column area is left alone; a shifted bound is capped at the last row
        byte[] full = stream(1048570, 2, 0xC0, 0, 1048575);
        CodeWalker.shiftRangeRefs(null, true, 8, 10, 0, 0, -1, -1, full);
        assertEquals(1048575, ByteReader.readInt(full, 5));
        assertEquals(1048575, ByteReader.readInt(full, 16));
    }

    @Test
    public void insertedColumnsMoveReferencesBehindANameTokenAndStayOnTheSheet() {
        // a 6-byte 24/29 token, then a cell ref at column 2, then a shared-formula token at column 16380
        ByteBuffer b = ByteBuffer.allocate(4 + 6 + 7 + 7).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(20);
        b.put((byte) 24).put((byte) 29).putInt(0);
        b.put((byte) 36).putInt(0).putShort((short) 2);
        b.put((byte) 1).putInt(0).putShort((short) 16380);
        byte[] bytes = b.array();
        CodeWalker.shiftColumnRangeRefs(null, true, 1, 10, 0, 0, -1, -1, bytes);
        assertEquals(12, ByteReader.readShort(bytes, 15) & 0x3FFF);
        assertEquals(16383, ByteReader.readShort(bytes, 22) & 0x3FFF);
    }

    @Test
    public void offsetsMoveOnlyRelativeFieldsAndClampToTheSheet() {
        byte[] relative = stream(10, 16380, 0xC0, 0, 3);
        CodeWalker.shiftOffsets(0, -12, 0, 0, 10, 0, relative, -1, -1);
        // a row pushed above the sheet marks the cell reference
        assertEquals(42, relative[4]);
        // area rows clamp at 0, columns at 16383, and the flag bits are kept
        assertEquals(0, ByteReader.readInt(relative, 12));
        assertEquals(0, ByteReader.readInt(relative, 16));
        assertEquals(11, ByteReader.readShort(relative, 20) & 0x3FFF);
        assertEquals(0xC0, relative[21] & 0xC0);

        byte[] absolute = stream(10, 2, 0, 5, 20);
        CodeWalker.shiftOffsets(0, 4, 0, 0, 4, 0, absolute, -1, -1);
        assertEquals(10, ByteReader.readInt(absolute, 5));
        assertEquals(2, ByteReader.readShort(absolute, 9) & 0x3FFF);
        assertEquals(5, ByteReader.readInt(absolute, 12));
    }

    @Test
    public void singleConstantStreamsRoundTrip() {
        assertEquals(Double.valueOf(2.5), CodeWalker.readConstant(CodeWalker.encodeValue(Double.valueOf(2.5)), -1));
        assertEquals(Double.valueOf(7), CodeWalker.readConstant(CodeWalker.encodeValue(Integer.valueOf(7)), -1));
        assertEquals(Double.valueOf(-3), CodeWalker.readConstant(CodeWalker.encodeValue(Short.valueOf((short) -3)), -1));
        assertEquals(Double.valueOf(45292), CodeWalker.readConstant(CodeWalker.encodeValue(new CalendarDate(2024, 1, 1)), -1));
        assertEquals("ab", CodeWalker.readConstant(CodeWalker.encodeValue("ab"), -1));
        assertNull(CodeWalker.encodeValue(Boolean.TRUE));
        // a 30 token holds an unsigned short; anything longer than one token is not a constant
        assertEquals(Integer.valueOf(65535), CodeWalker.readConstant(new byte[] {30, -1, -1}, 0));
        assertNull(CodeWalker.readConstant(new byte[] {30, 1, 0, 3}, 0));
        assertNull(CodeWalker.readConstant(new byte[] {0, 0, 0, 0}, -1));
    }

    @Test
    public void boundedShifts() {
        int[] v = {14};
        assertEquals(false, CodeWalker.shiftBounded(10, -3, v, 100));
        assertEquals(11, v[0]);
        v[0] = 11;
        assertEquals(true, CodeWalker.shiftBounded(10, -3, v, 100));
        v[0] = 99;
        assertEquals(false, CodeWalker.shiftBounded(10, 5, v, 100));
        assertEquals(100, v[0]);

        int[] first = {12};
        int[] last = {13};
        assertEquals(true, CodeWalker.shiftBoundedPair(10, -5, first, last, 100));
        assertEquals(10, first[0]);
        assertEquals(9, last[0]);
        first[0] = 5;
        last[0] = 20;
        assertEquals(false, CodeWalker.shiftBoundedPair(10, -5, first, last, 100));
        assertEquals(5, first[0]);
        assertEquals(15, last[0]);
    }
}
