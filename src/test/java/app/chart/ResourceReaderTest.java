package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class ResourceReaderTest {
    private static void record(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(type);
        out.write(type >> 8);
        out.write(data.length);
        out.write(data.length >> 8);
        out.writeBytes(data);
    }

    private static ResourceReader reader(ByteArrayOutputStream out) {
        ResourceReader reader = new ResourceReader(new BufferedByteStream(out.toByteArray()));
        reader.readHeader();
        reader.readData();
        return reader;
    }

    @Test
    public void stringsContinueInTheNextRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 6-character compressed string with 3 characters in the first record, and a 2-byte
        // length split between the two records.
        record(out, 0x00FC, new byte[] {6, 0, 0, 'A', 'B', 'C'});
        record(out, 60, new byte[] {'D', 'E', 'F', 0x34});
        record(out, 60, new byte[] {0x12});
        ResourceReader reader = reader(out);
        assertEquals("ABCDEF", reader.readUnicodeString());
        assertEquals(0x1234, reader.readSpanningShort());
    }

    @Test
    public void uncompressedStringsSpanRecordsByteForByte() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 0x00FC, new byte[] {2, 0, 1, 'h', 0, 'i'});
        record(out, 60, new byte[] {0, 3, 0, 0, 'x', 'y', 'z'});
        ResourceReader reader = reader(out);
        assertEquals("hi", reader.readUnicodeString());
        assertEquals("xyz", reader.readString(true));
    }

    @Test
    public void anotherRecordTypeCannotContinueTheData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 0x00FC, new byte[] {1});
        record(out, 0x0085, new byte[] {2});
        ResourceReader reader = reader(out);
        reader.readByte();
        try {
            reader.readByte();
            fail();
        } catch (FormulaException expected) {
            assertEquals("File is corrupted.", expected.getMessage());
        }
    }
}
