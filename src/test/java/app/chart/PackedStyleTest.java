package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Kinds packed into one int and read back, with the repeated tail. */
public class PackedStyleTest {

    @Test
    public void kindsReadBackAsStored() {
        PackedStyle style = new PackedStyle(96, new int[] {32, 64, 96, 32, 64, 96}, new int[] {96, 96, 32, 32, 64, 64},
                (byte) 3, (byte) 7, 3);
        assertEquals(96, style.getCenterKind());
        assertEquals(32, style.getEdgeKind(0));
        assertEquals(96, style.getEdgeKind(2));
        assertEquals(96, style.getSideKind(1));
        assertEquals(64, style.getSideKind(5));
        assertEquals(7, style.getTopEdge());
        assertEquals(3, style.getBottomEdge());
        assertFalse(style.isClosed());
    }

    @Test
    public void shortListsRepeatTheirTailAndUnknownKindsReadAs64() {
        // Four entries with period 2: index 4 reads entry 2, 5 reads entry 3, 6 reads 4 again.
        PackedStyle style = new PackedStyle(10, new int[] {32, 64, 96, 32}, new int[] {96, 32}, (byte) -1, (byte) 0, 2);
        assertEquals(64, style.getCenterKind());
        assertEquals(96, style.getEdgeKind(4));
        assertEquals(32, style.getEdgeKind(5));
        assertEquals(96, style.getEdgeKind(6));
        assertEquals(32, style.getEdgeKind(7));
        assertEquals(96, style.getSideKind(4));
        assertEquals(32, style.getSideKind(5));
        assertEquals(255, style.getBottomEdge());
    }
}
