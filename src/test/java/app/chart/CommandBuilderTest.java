package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class CommandBuilderTest {

    private static byte[] written(CommandBuilder builder) {
        BufferedByteStream out = new BufferedByteStream();
        builder.write(new RecordVisitor(out));
        return out.toByteArray();
    }

    /**
     * A data label's records are wrapped one at a time in 0x0851: the wrapped
     * record's type at body bytes 4-5, its length at 6-7 and its body from 8 (the text's
     * character count, then the characters), not the wrapped record's own header, so no
     * byte of the body is lost.
     */
    @Test
    public void wrapsOneRecordWithItsBodyAtEight() {
        CommandBuilder builder = new CommandBuilder();
        builder.addText("Hi");
        byte[] b = written(builder);
        assertEquals(0x851, readUShort(b, 0));
        assertEquals(16, readUShort(b, 2));
        assertEquals(0x100D, readUShort(b, 4 + 4));
        assertEquals(8, readUShort(b, 4 + 6));
        assertEquals(2, b[4 + 8 + 2]);
        assertEquals('H', readUShort(b, 4 + 8 + 4));
        assertEquals('i', readUShort(b, 4 + 8 + 6));
    }

    /** Records shorter than 4 bytes fill a 12-byte body; begin and end differ at byte 4. */
    @Test
    public void padsShortRecordsAndMarksBlocks() {
        CommandBuilder builder = new CommandBuilder();
        assertFalse(builder.addRangeId(null, -1));
        assertTrue(builder.addRangeId(null, 7));
        byte[] b = written(builder);
        assertEquals(12, readUShort(b, 2));
        assertEquals(0x1026, readUShort(b, 4 + 4));
        assertEquals(7, readUShort(b, 4 + 8));
        builder.begin();
        assertEquals(0x33, written(builder)[4 + 4]);
        builder.end();
        assertEquals(0x34, written(builder)[4 + 4]);
    }
}
