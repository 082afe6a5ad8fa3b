package c.b.a.ac.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chart.common.util.io.BufferedByteStream;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class ArchiveWriterTest {
    @Test
    public void writesEntriesThatZipReadersRead() throws Exception {
        byte[] big = new byte[5000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        BufferedByteStream out = new BufferedByteStream();
        ArchiveWriter writer = new ArchiveWriter(out);
        writer.setLevel(9);
        writer.writeEntry("docs/a.txt", new BufferedByteStream("alpha".getBytes()));
        writer.writeEntry("b.bin", new BufferedByteStream(big));
        writer.writeEntry("empty", new BufferedByteStream(new byte[0]));
        writer.finish();

        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            ZipEntry entry = in.getNextEntry();
            assertEquals("docs/a.txt", entry.getName());
            assertEquals(ZipEntry.DEFLATED, entry.getMethod());
            assertArrayEquals("alpha".getBytes(), in.readAllBytes());
            assertEquals("b.bin", in.getNextEntry().getName());
            assertArrayEquals(big, in.readAllBytes());
            assertEquals("empty", in.getNextEntry().getName());
            assertArrayEquals(new byte[0], in.readAllBytes());
            assertNull(in.getNextEntry());
        }
    }
}
