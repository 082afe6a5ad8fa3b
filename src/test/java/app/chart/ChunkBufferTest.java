package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The header written in front of a formula's bytes. */
public class ChunkBufferTest {

    private static ChunkBuffer sized(int offset, int length) {
        ChunkBuffer buffer = new ChunkBuffer();
        buffer.offset = offset;
        buffer.length = length;
        return buffer;
    }

    @Test
    public void writesTwoFourByteSizes() {
        ChunkBuffer buffer = sized(6, 10);
        buffer.writeHeader(new ParseContext((Workbook4) null, 0, false), false);
        assertEquals(24, buffer.data.length);
        assertEquals(6, buffer.data[0]);
        assertEquals(10, buffer.data[10]);
        assertEquals(14, buffer.length);
        assertEquals(4, buffer.offset);
    }

    @Test
    public void shortHeaderTagAndBraceForms() {
        ParseContext ctx = new ParseContext((Workbook4) null, 0, false);
        ctx.shortHeader = true;
        ChunkBuffer buffer = sized(6, 10);
        buffer.writeHeader(ctx, false);
        assertEquals(18, buffer.data.length);
        assertEquals(6, buffer.data[0]);
        assertEquals(8, buffer.length);
        assertEquals(2, buffer.offset);

        ctx.tagged = true;
        ChunkBuffer tagged = sized(6, 10);
        tagged.writeHeader(ctx, false);
        assertEquals(10, tagged.data[0]);
        assertEquals(25, tagged.data[2]);
        assertEquals(1, tagged.data[3]);
        assertEquals(6, tagged.offset);

        ChunkBuffer brace = sized(6, 10);
        brace.writeHeader(new ParseContext((Workbook4) null, 0, false), true);
        assertEquals(16, brace.data.length);
        assertEquals(6, brace.length);
        assertEquals(0, brace.offset);
    }
}
