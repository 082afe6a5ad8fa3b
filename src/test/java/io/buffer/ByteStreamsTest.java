package io.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ByteStreamsTest {
    private static void assertWriteFails(Runnable write) {
        try {
            write.run();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }

    @Test
    public void arrayStreamReadsAndMovesInsideItsSlice() throws Exception {
        byte[] data = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        ArrayStream s = new ArrayStream(data, 2, 6, false);
        assertEquals(6L, s.length());
        assertEquals(2, s.read());
        byte[] buf = new byte[10];
        assertEquals(5, s.read(buf, 0, 10));
        assertArrayEquals(new byte[] {3, 4, 5, 6, 7}, java.util.Arrays.copyOf(buf, 5));
        assertEquals(-1, s.read());
        assertEquals(-1, s.read(buf, 0, 1));
        assertEquals(6L, s.getPosition());

        s.seek(1L);
        assertEquals(3, s.read());
        assertEquals(-2L, s.moveBy(-5));
        assertEquals(0L, s.getPosition());
        assertEquals(6L, s.skip(100));
        s.seek(3L);
        s.mark(0);
        s.read();
        s.reset();
        assertEquals(5, s.read());
        assertArrayEquals(new byte[] {2, 3, 4, 5, 6, 7}, s.toByteArray());
        // a duplicate shares the bytes but starts at 0
        assertEquals(2, ((ArrayStream) s.duplicate()).read());
    }

    @Test
    public void arrayStreamWritesOnlyOverExistingBytesWhenWritable() {
        byte[] data = {0, 1, 2, 3, 4};
        assertWriteFails(() -> new ArrayStream(data, false).write(new byte[] {9}, 0, 1));

        ArrayStream s = new ArrayStream(data, 1, 3, true);
        s.seek(1L);
        s.write(new byte[] {7, 8}, 0, 2);
        assertArrayEquals(new byte[] {0, 1, 7, 8, 4}, data);
        assertWriteFails(() -> s.writeByte((byte) 5));
        s.seek(2L);
        assertWriteFails(() -> s.write(new byte[] {1, 1}, 0, 2));
    }

    private static ChunkedStream chunked(boolean writable) {
        // content 1 2 | (empty) | 11 12 13 14
        byte[][] chunks = {{0, 1, 2, 3}, {}, {10, 11, 12, 13, 14}};
        return new ChunkedStream(chunks, new int[] {1, 0, 1}, new int[] {2, 0, 4}, writable);
    }

    @Test
    public void chunkedStreamReadsAcrossChunks() throws Exception {
        ChunkedStream s = chunked(false);
        assertEquals(6L, s.length());
        int[] seen = new int[7];
        for (int i = 0; i < 7; i++) {
            seen[i] = s.read();
        }
        assertArrayEquals(new int[] {1, 2, 11, 12, 13, 14, -1}, seen);

        s.seek(1L);
        byte[] buf = new byte[10];
        assertEquals(3, s.read(buf, 0, 3));
        assertArrayEquals(new byte[] {2, 11, 12}, java.util.Arrays.copyOf(buf, 3));
        assertEquals(2, s.read(buf, 0, 10));
        assertArrayEquals(new byte[] {13, 14}, java.util.Arrays.copyOf(buf, 2));
        assertEquals(-1, s.read(buf, 0, 10));
        assertEquals(6L, s.getPosition());

        s.seek(2L);
        assertEquals(11, s.read());
        assertEquals(-2L, s.moveBy(-2));
        assertEquals(2, s.read());
        s.mark(0);
        assertEquals(3L, s.skip(3));
        assertEquals(14, s.read());
        s.reset();
        assertEquals(2L, s.getPosition());
        assertEquals(11, s.read());
        assertArrayEquals(new byte[] {1, 2, 11, 12, 13, 14}, s.toByteArray());
        assertEquals(1, ((ChunkedStream) s.duplicate()).read());
    }

    @Test
    public void chunkedStreamMovesBackFromTheEnd() {
        ChunkedStream s = chunked(false);
        s.seek(6L);
        assertEquals(-1L, s.moveBy(-1));
        assertEquals(14, s.read());
        s.seek(0L);
        assertEquals(6L, s.skip(6));
        assertEquals(-3L, s.moveBy(-3));
        assertEquals(12, s.read());
    }

    @Test
    public void chunkedStreamWritesOnlyOverExistingBytesWhenWritable() throws Exception {
        assertWriteFails(() -> chunked(false).writeByte((byte) 1));

        ChunkedStream s = chunked(true);
        s.seek(1L);
        s.write(new byte[] {7, 8, 9}, 0, 3);
        assertEquals(4L, s.getPosition());
        assertArrayEquals(new byte[] {1, 7, 8, 9, 13, 14}, s.toByteArray());
        assertWriteFails(() -> s.write(new byte[] {1, 1, 1}, 0, 3));
    }
}
