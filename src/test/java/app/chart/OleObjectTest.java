package app.chart;

import static app.chart.ShapeListTest.newShapeList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import java.util.Arrays;
import org.junit.Test;

public class OleObjectTest {

    /** Embedded data is wrapped into an Ole10Native stream, as a package when it has a file name. */
    @Test
    public void wrapsDataIntoOle10NativeStream() {
        ShapeList shapes = newShapeList();
        OleObject ole = shapes.addEncodedShape(0, 0, 2, 2, 0, 0, null);
        ole.setData(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {3, 0, 0, 0, 1, 2, 3}, ole.buildOle10NativeStream());

        ole.setFileName("a.txt");
        byte[] stream = ole.buildOle10NativeStream();
        assertEquals(stream.length - 4, ByteReader.readInt(stream, 0));
        assertEquals(2, stream[4]);
        assertEquals("a.txt", new String(stream, 6, 5));
        // After label and path: type 3, the path again, then the payload with its length.
        assertEquals(3, stream[20]);
        assertEquals(6, ByteReader.readInt(stream, 22));
        assertEquals(3, ByteReader.readInt(stream, 32));
        assertArrayEquals(new byte[] {1, 2, 3}, Arrays.copyOfRange(stream, 36, 39));
        assertEquals(5, ByteReader.readInt(stream, 39));
        assertEquals('a', stream[43]);
        assertEquals(0, stream[44]);
    }
}
