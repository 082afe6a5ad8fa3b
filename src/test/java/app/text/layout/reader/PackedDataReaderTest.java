package app.text.layout.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.viewer.core.graphics.geom.Transform;
import org.junit.Test;

public class PackedDataReaderTest {
    // move (1,2), line (3,4), cubic (5,6 7,8 9,10) with a flag bit above the type, close.
    private static final PackedDataStream PATH = new PackedDataStream(new byte[] {0, 1, (byte) 0x13, 4}, 4,
            new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 1);

    @Test
    public void readsSegmentsInOrderWithTheirCoordinates() {
        PackedDataReader reader = new PackedDataReader(PATH, null);
        assertEquals(1, reader.getCount());
        float[] f = new float[6];
        assertEquals(0, reader.readFloats(f));
        assertEquals(0, reader.readFloats(f));
        reader.skip();
        assertEquals(1, reader.readFloats(f));
        assertArrayEquals(new float[] {3, 4}, new float[] {f[0], f[1]}, 0);
        reader.skip();
        double[] d = new double[6];
        assertEquals(3, reader.readDoubles(d));
        assertArrayEquals(new double[] {5, 6, 7, 8, 9, 10}, d, 0);
        reader.skip();
        assertEquals(4, reader.readDoubles(d));
        assertFalse(reader.isAtEnd());
        reader.skip();
        assertTrue(reader.isAtEnd());
    }

    @Test
    public void coordinatesAreMappedThroughTheTransform() {
        PackedDataReader reader = new PackedDataReader(PATH, Transform.translation(10, 20));
        reader.skip();
        reader.skip();
        double[] d = new double[6];
        reader.readDoubles(d);
        assertArrayEquals(new double[] {15, 26, 17, 28, 19, 30}, d, 1e-6);
        float[] f = new float[6];
        reader.readFloats(f);
        assertEquals(15f, f[0], 1e-6);
    }
}
