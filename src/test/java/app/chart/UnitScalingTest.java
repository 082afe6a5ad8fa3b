package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitScalingTest {

    /** Sheet positions shifted by a fixed number of twips, as a pane offset does. */
    private static IntTransform2 shift(int twips) {
        return new IntTransform2() {
            public int transform(int value) {
                return value + twips;
            }

            public int combine(int first, int second) {
                return first + second + twips;
            }

            public void transformAll(int[] values) {
                for (int i = 0; i < values.length; i++) {
                    values[i] += twips;
                }
            }
        };
    }

    @Test
    public void mapperShiftsTwipsThenScalesToPixels() {
        CoordinateMapper mapper = new UnitConvertingMapper(new PixelScale(15), shift(150));
        assertEquals(20, mapper.map(150));
        assertEquals(30, mapper.map(150, 150));
        assertEquals(1.0, mapper.mapExact(150), 1e-9);
        // Elements 1 and 2 are pixels: to twips, shifted, back to pixels; the rest only shifted.
        int[] range = {0, 2, 4, 7};
        mapper.mapRange(range);
        assertArrayEquals(new int[] {150, 12, 14, 157}, range);
        range = new int[] {0, 2, 4, 7};
        mapper.mapRangeExact(range);
        assertArrayEquals(new int[] {150, 152, 154, 157}, range);
    }

    @Test
    public void scalersConvertAndTruncate() {
        PixelScale pixels = new PixelScale(1.5);
        assertEquals(15, pixels.scaleUp(10));
        assertEquals(6, pixels.scaleDown(10));
        assertEquals(10.0, pixels.scaleToDouble(300), 1e-9);
        pixels.setScale(3);
        assertEquals(5.0, pixels.scaleToDouble(300), 1e-9);

        UnitScaler units = new UnitScaler(2.0);
        assertEquals(50, units.scaleDown(100));
        assertEquals(200, units.scaleUp(100));
        assertEquals(5.0, units.scaleToDouble(100), 1e-9);
        assertEquals(7, units.identityIn(7));
    }

    @Test
    public void delegatingTransformMapsForwardAndBackThroughOtherParts() {
        SheetBuilder transform = new DelegatingTransform(new UnitScaler(2.0), shift(10), null, shift(1));
        assertEquals(6, transform.map(5));
        assertEquals(12, transform.mapPair(5, 6));
        assertEquals(0.75, transform.unmap(5), 1e-9);
        int[] values = {0, 4, 6};
        transform.unmapAll(values);
        // 4 -> 8 -> 18 -> 9 and 6 -> 12 -> 22 -> 11; element 0 is only shifted.
        assertArrayEquals(new int[] {10, 9, 11}, values);
    }
}
