package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import app.archive.zip.ZipOutput;
import app.chart.common.util.io.BufferedByteStream;

public class ZipPartRecordsTest {

    @Test
    public void partRecordsGoIntoTheArchiveAndReadBack() throws Exception {
        BufferedByteStream part = new BufferedByteStream();
        new RecordBase(1115).writeTo(part);
        RecordBase.writeSizedRecord(193, 3000, 4, part);
        RecordBase.writeStringRecord(300, "Sheet1", part);

        BufferedByteStream archive = new BufferedByteStream();
        ZipOutput zip = new ZipOutput(archive);
        EntryWriter.writeEntry("xl/part1.bin", part, zip);
        zip.finish();

        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive.toByteArray()));
        ZipEntry entry = in.getNextEntry();
        assertEquals("xl/part1.bin", entry.getName());
        byte[] bytes = in.readAllBytes();
        assertNull(in.getNextEntry());

        ByteReader reader = new ByteReader(bytes);
        assertEquals(1115, reader.readVarInt());
        assertEquals(0, reader.readInt());
        assertEquals(193, reader.readVarInt());
        assertEquals(4, reader.readInt());
        assertEquals(3000, app.chart.common.util.ByteReader.readInt(reader.readBytes(4), 0));
        assertEquals(300, reader.readVarInt());
        // A 4-byte character count, then 2 bytes a character.
        assertEquals(16, reader.readInt());
        byte[] text = reader.readBytes(16);
        assertEquals(6, app.chart.common.util.ByteReader.readInt(text, 0));
        assertEquals("Sheet1", new String(text, 4, 12, "UTF-16LE"));
    }
}
