package app.image.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class ImageEncodingTest {

    private static byte[] encode(byte... input) {
        BufferedByteStream out = new BufferedByteStream();
        RunLengthEncoder rle = new RunLengthEncoder(out);
        rle.write(input, 0, input.length);
        rle.close();
        return out.toByteArray();
    }

    @Test
    public void runLengthEncodesRunsAndLiteralsAndEndMarker() {
        assertArrayEquals(new byte[] {-2, 5, 1, 1, 2, -128}, encode((byte) 5, (byte) 5, (byte) 5, (byte) 1, (byte) 2));
    }

    @Test
    public void runLengthEndsOnRunWithItsLength() {
        assertArrayEquals(new byte[] {-2, 5, -128}, encode((byte) 5, (byte) 5, (byte) 5));
        assertArrayEquals(new byte[] {2, 1, 2, 3, -128}, encode((byte) 1, (byte) 2, (byte) 3));
    }

    @Test
    public void runLengthSplitsLongRunsWithoutCountingAByteTwice() {
        byte[] input = new byte[130];
        java.util.Arrays.fill(input, (byte) 5);
        input[128] = 1;
        input[129] = 2;
        // 128 fives fill one run (header 129); 1 and 2 follow as a literal of two.
        assertArrayEquals(new byte[] {-127, 5, 1, 1, 2, -128}, encode(input));
    }

    @Test
    public void runLengthEndsOnSingleByteAfterRun() {
        assertArrayEquals(new byte[] {-2, 5, 0, 1, -128}, encode((byte) 5, (byte) 5, (byte) 5, (byte) 1));
    }

    @Test(expected = IllegalStateException.class)
    public void runLengthRejectsSingleByte() {
        encode((byte) 7);
    }

    @Test
    public void memoryCacheStoresAndRereadsFromStart() throws Exception {
        MemoryImageCache cache = new MemoryImageCache();
        assertNull(cache.load());
        cache.store(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, cache.load());
        ArchiveInput in = cache.asReader();
        assertEquals(1, in.read());
        assertEquals(2, in.read());
        assertEquals(1, cache.asReader().read());
    }

    @Test
    public void scaledRectTakesResolutionFromFrameUnits() {
        // 96 by 192 pixels over a 1 by 2 inch frame (hundredths of a millimetre): 96 per inch.
        ScaledRect r = ScaledRect.ofBoundsAndUnits(10, 10, 106, 202, 2540, 5080);
        assertEquals(72.0, r.getWidth(), 1e-9);
        assertEquals(144.0, r.getHeight(), 1e-9);
    }

    @Test
    public void pngEncoderInsertsChunksBeforeImageDataAndStaysReadable() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        BufferedByteStream out = new BufferedByteStream();
        byte[] payload = {1, 2, 3};
        new PngEncoder(payload, out).writeHeader(new BufferedByteStream(png.toByteArray()));
        byte[] result = out.toByteArray();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(result);
        java.util.List<String> types = new java.util.ArrayList<>();
        int dataChunkLength = -1;
        for (int pos = 8; pos < result.length; ) {
            int length = b.getInt(pos);
            String type = new String(result, pos + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(result, pos + 4, 4 + length);
            // Every chunk, inserted ones included, carries a valid CRC.
            assertEquals(crc.getValue(), b.getInt(pos + 8 + length) & 0xFFFFFFFFL);
            types.add(types.size() == 3 ? "data" : type);
            if (types.size() == 4) {
                dataChunkLength = length;
            }
            pos += 12 + length;
        }
        assertEquals(java.util.Arrays.asList("IHDR", "gIFx", "gIFg", "data", "IDAT", "IEND"), types);
        assertEquals(payload.length + 11, dataChunkLength);
        assertEquals(2, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(result)).getWidth());
    }
}
