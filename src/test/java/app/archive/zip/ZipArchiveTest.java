package app.archive.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.FormulaException;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.core.util.io.SourceFile;
import io.buffer.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipArchiveTest {
    private static final byte[] LARGE = new byte[1_200_000];

    static {
        for (int i = 0; i < LARGE.length; i++) {
            LARGE[i] = (byte) (i * 31 + i / 7);
        }
    }

    /** A zip of the given name/content pairs; a null content makes a directory entry. */
    private static byte[] zip(Object... pairs) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < pairs.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) pairs[i]));
                if (pairs[i + 1] != null) {
                    out.write((byte[]) pairs[i + 1]);
                }
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static File file(byte[] data) throws Exception {
        File f = File.createTempFile("ziptest", ".zip");
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    private static byte[] read(ZipArchive archive, String name) throws Exception {
        ArchiveInput in = archive.openEntry(archive.findEntry(name));
        return in.toInputStream().readAllBytes();
    }

    private static List<String> names(Iterable<?> entries) {
        List<String> names = new ArrayList<>();
        for (Object entry : entries) {
            names.add(((ZipEntryInfo) entry).getName());
        }
        return names;
    }

    @Test
    public void readsPackageFromFile() throws Exception {
        File f = file(zip("a.txt", "hello".getBytes(), "dir/", null, "Dir/B.xml", "<b/>".getBytes()));
        SourceFile source = new SourceFile(f.getPath());
        assertTrue(ZipSourceFactory.create(source, true) instanceof FileZipSource);
        ZipArchive archive = ZipArchive.of(source);

        assertEquals(2, archive.size());
        assertEquals(List.of("a.txt", "Dir/B.xml"), names(archive));
        assertEquals(0, archive.contains("A.TXT", false));
        assertEquals(-1, archive.contains("dir/", false));
        assertNull(archive.findEntry("missing"));
        // a leading '/' is ignored and case does not matter; the size is measured by reading
        ZipEntryInfo entry = archive.findEntry("/dir/b.xml");
        assertEquals("/dir/b.xml", entry.getName());
        assertEquals(4L, entry.getOffset());
        assertEquals(5L, archive.getEntryAt(0).getOffset());
        assertArrayEquals("<b/>".getBytes(), read(archive, "/dir/b.xml"));
        archive.close();
    }

    @Test
    public void fileSourceNormalizesStoredNames() throws Exception {
        File f = file(zip("plain.txt", "p".getBytes(), "\\win\\x.txt", "x".getBytes(), "/root.txt", "r".getBytes()));
        ZipArchive archive = new ZipArchive(new SourceFile(f.getPath()));

        assertEquals(List.of("plain.txt", "win/x.txt", "root.txt"), names(archive));
        // lookups use the normalized name, reads the stored one
        assertArrayEquals("x".getBytes(), read(archive, "win/x.txt"));
        assertArrayEquals("r".getBytes(), read(archive, "root.txt"));
    }

    @Test
    public void readsPackageFromStreamKeepingSmallEntries() throws Exception {
        byte[] data = zip("small.txt", "tiny".getBytes(), "big.bin", LARGE, "empty.txt", new byte[0], "last.txt", "z".getBytes());
        BufferedByteStream source = new BufferedByteStream(data);
        assertTrue(ZipSourceFactory.create(source, true) instanceof StreamZipSource);
        source.seek(0L);
        ZipArchive archive = ZipArchive.of(source);

        assertEquals(4, archive.size());
        assertEquals(LARGE.length, archive.findEntry("big.bin").getOffset());
        assertEquals(4L, archive.findEntry("SMALL.TXT").getOffset());
        // the big entry is not kept, so it is read again from the stream, before and after the
        // stream has passed it
        assertArrayEquals(LARGE, read(archive, "big.bin"));
        assertArrayEquals("z".getBytes(), read(archive, "last.txt"));
        assertArrayEquals(LARGE, read(archive, "big.bin"));
        assertArrayEquals(new byte[0], read(archive, "empty.txt"));
        assertArrayEquals("tiny".getBytes(), read(archive, "small.txt"));
    }

    @Test
    public void readsPackageFromSeekableStream() throws Exception {
        byte[] data = zip("a.bin", LARGE, "b.txt", "bee".getBytes(), "c.txt", "sea".getBytes());
        Settings.seekableStreams = true;
        try {
            ZipArchive archive = ZipArchive.of(new BufferedByteStream(data));
            assertEquals(List.of("a.bin", "b.txt", "c.txt"), names(archive));
            assertEquals(3L, archive.findEntry("c.txt").getOffset());
            // entries are found again by their recorded offsets, in any order
            assertArrayEquals("sea".getBytes(), read(archive, "c.txt"));
            assertArrayEquals("bee".getBytes(), read(archive, "b.txt"));

            // while a.bin is half read, opening b.txt reopens the source and leaves a.bin intact
            InputStream a = archive.openEntry(archive.findEntry("a.bin")).toInputStream();
            byte[] head = a.readNBytes(10);
            assertArrayEquals("bee".getBytes(), read(archive, "b.txt"));
            byte[] rest = a.readAllBytes();
            byte[] whole = new byte[head.length + rest.length];
            System.arraycopy(head, 0, whole, 0, head.length);
            System.arraycopy(rest, 0, whole, head.length, rest.length);
            assertArrayEquals(LARGE, whole);
        } finally {
            Settings.seekableStreams = false;
        }
    }

    @Test
    public void readsPackageThroughApacheBackEnd() throws Exception {
        byte[] data = zip("one.txt", "1".getBytes(), "sub/", null, "two.bin", LARGE);
        TempFileZipSource source = new TempFileZipSource(new ByteArrayInputStream(data));

        assertEquals(2, source.size());
        assertEquals(List.of("one.txt", "two.bin"), names(() -> (Iterator) source.entries()));
        assertEquals(LARGE.length, source.sizeOf("/TWO.BIN"));
        assertEquals(-1L, source.sizeOf("sub/"));
        assertNull(source.openStream("nothing"));
        assertArrayEquals(LARGE, source.openStream("two.bin").readAllBytes());

        // after close2 the temp file is gone; a read writes it again
        source.close2();
        assertArrayEquals("1".getBytes(), source.openStream("one.txt").readAllBytes());
        source.close2();
    }

    @Test
    public void reportsBrokenInputAndRefusesRemoval() throws Exception {
        File f = file("not a zip file".getBytes());
        try {
            new ZipArchive(new SourceFile(f.getPath()));
            fail();
        } catch (FormulaException e) {
            assertEquals(18, e.getCode());
            assertTrue(e.getCause() != null);
        }
        // a stream with no entry headers reads as an empty archive
        assertEquals(0, ZipArchive.of(new BufferedByteStream("not a zip".getBytes())).size());

        Iterator<?> entries = ZipArchive.of(new BufferedByteStream(zip("a", "1".getBytes()))).iterator();
        assertTrue(entries.hasNext());
        entries.next();
        assertFalse(entries.hasNext());
        try {
            entries.remove();
            fail();
        } catch (FormulaException e) {
            assertEquals(7, e.getCode());
        }
    }
}
