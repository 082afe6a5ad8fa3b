package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ProportionalAllocatorTest {

    private static void assertBox(DataPoint3 p, double x, double y, double w, double h) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
        assertEquals(w, p.getWidth(), 1e-9);
        assertEquals(h, p.getHeight(), 1e-9);
    }

    @Test
    public void laysOutAreasInStripsAlongTheShorterSide() {
        DataPoint3 big = new DataPoint3(2);
        DataPoint3 a = new DataPoint3(1);
        DataPoint3 b = new DataPoint3(1);
        ProportionalAllocator allocator = new ProportionalAllocator();
        allocator.setTotal(200);
        allocator.setCap(100);
        allocator.distribute(new ArrayList<>(Arrays.asList(big, a, b)));

        // the first strip is cut across the wide side; the rest, now square, is split the other way
        assertBox(big, 0, 0, 100, 100);
        assertBox(a, 100, 0, 50, 100);
        assertBox(b, 150, 0, 50, 100);
    }

    @Test(timeout = 5000)
    public void tinyFirstItemAndARepeatedLayout() {
        // alone, the first item is over 999 times as tall as wide; it still starts the strip
        DataPoint3 tiny = new DataPoint3(1);
        DataPoint3 rest = new DataPoint3(9999);
        ProportionalAllocator allocator = new ProportionalAllocator();
        allocator.setTotal(200);
        allocator.setCap(100);
        allocator.distribute(new ArrayList<>(Arrays.asList(tiny, rest)));
        assertBox(tiny, 0, 0, 200, 0.01);

        // a second layout of the same items starts again from the corner
        DataPoint3 big = new DataPoint3(2);
        DataPoint3 a = new DataPoint3(1);
        DataPoint3 b = new DataPoint3(1);
        ArrayList list = new ArrayList<>(Arrays.asList(big, a, b));
        allocator.distribute(list);
        allocator.distribute(list);
        assertBox(big, 0, 0, 100, 100);
        assertBox(b, 150, 0, 50, 100);
    }
}
