package c.b.a.ac.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.FormulaException;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.runtime.util.io.EntryStream;
import io.buffer.ArrayStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class StreamUtilsTest {
    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    /** A stream that cannot seek, as an archive entry is. */
    private static EntryStream forwardOnly(byte[] data) {
        return new EntryStream(new ByteArrayInputStream(data), data.length);
    }

    @Test
    public void seeksFromStartCurrentAndEnd() {
        ArrayStream s = new ArrayStream(bytes(10), false);
        assertEquals(3L, StreamUtils.seek(s, 3, 0));
        assertEquals(5L, StreamUtils.seek(s, 2, 1));
        assertEquals(6L, StreamUtils.seek(s, -4, 2));
        assertEquals(0L, StreamUtils.seek(s, -20, 2));
        assertEquals(10L, StreamUtils.seek(s, 5, 2));
        try {
            StreamUtils.seek(s, 0, 3);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            StreamUtils.seek(forwardOnly(bytes(4)), 0, 0);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }

    @Test
    public void readsWholeStreams() throws Exception {
        // a seekable stream is read from its start, wherever it stands
        BufferedByteStream seekable = new BufferedByteStream(bytes(100));
        seekable.seek(60L);
        assertArrayEquals(bytes(100), StreamUtils.readAllBytes(seekable));
        // a forward-only stream is read in growing steps; sizes around the first step of 8192
        for (int n : new int[] {0, 5, 8192, 8193, 40000}) {
            assertArrayEquals("size " + n, bytes(n), StreamUtils.readAllBytes(forwardOnly(bytes(n))));
        }

        assertArrayEquals(bytes(9000), StreamUtils.readAllFromStream(forwardOnly(bytes(9000))).toInputStream().readAllBytes());
        ArchiveInput copy = StreamUtils.toStream(forwardOnly(bytes(30)));
        assertTrue(copy.canSeek());
        assertArrayEquals(bytes(30), StreamUtils.readAllBytes(copy));
    }

    @Test
    public void copiesAndReadsAndCloses() throws Exception {
        BufferedByteStream target = new BufferedByteStream();
        StreamUtils.copyStream(forwardOnly(bytes(10000)), target);
        assertArrayEquals(bytes(10000), target.toByteArray());
        try {
            StreamUtils.copyStream(null, target);
            fail();
        } catch (FormulaException e) {
            assertEquals(18, e.getCode());
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }

        boolean[] closed = {false};
        EntryStream in = new EntryStream(new ByteArrayInputStream(bytes(20)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, 20);
        assertArrayEquals(bytes(20), StreamUtils.readBytesAndClose(in, true));
        assertTrue(closed[0]);

        File f = File.createTempFile("streamutils", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), bytes(300));
        assertArrayEquals(bytes(300), StreamUtils.readFile(f.getPath()));
        assertNull(StreamUtils.readFileBytes(f.getPath() + ".missing"));
        assertNull(StreamUtils.readFileBytes(f.getParent()));
    }
}
