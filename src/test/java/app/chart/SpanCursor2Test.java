package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpanCursor2Test {

    /** Position i has key 10 * i. */
    private static final IntTransform TENS = new IntTransform() {
        public int clamp(int i, int i2, int i3) { return i; }
        public int combine(int i, int i2) { return i; }
        public int offset(int i, int i2) { return i; }
        public int scale(int i, boolean b) { return i; }
        public int transform(int i) { return 10 * i; }
    };

    private final SpanCursor2 span = new SpanCursor2() {
        { count = 4; }
    };

    @Test
    public void walksForwardAndBackAndMarksTheEnd() {
        IndexIterator forward = span.iterate(TENS);
        assertEquals(0, forward.next());
        assertEquals(1, forward.next());
        assertEquals(2, forward.next());
        assertEquals(3, forward.next());
        assertTrue(forward.next() < 0);

        IndexIterator back = span.iterateRange(TENS, 1, 2, true);
        assertEquals(2, back.next());
        assertEquals(1, back.next());
        assertTrue(back.next() < 0);
    }

    @Test
    public void seekFindsAKeyOrTheNextPosition() {
        IndexRange forward = (IndexRange) span.iterate(TENS);
        forward.seek(20);
        assertEquals(2, forward.next());
        forward.seek(15);
        assertEquals(2, forward.next());

        IndexRange back = (IndexRange) span.iterateRange(TENS, -1, -1, true);
        back.seek(15);
        assertEquals(1, back.next());
        assertEquals(0, back.next());
        assertTrue(back.next() < 0);
    }

    /** A reverse walk with step 2 seeks to the key's own position, or the one below a missing key. */
    @Test
    public void reverseSeekWithALongerStepStartsAtTheKey() {
        ReverseIndexCounter back = new ReverseIndexCounter(TENS, -1, 0, -1, 5, 2);
        back.seek(30);
        assertEquals(3, back.next());
        assertEquals(1, back.next());
        back.seek(35);
        assertEquals(3, back.next());
    }

    @Test
    public void stepsWrapBackwardsAndEndForwards() {
        assertEquals(3, span.step(-1, true));
        assertEquals(-5, span.step(3, false));
        assertEquals(2, span.step(1, false));
    }
}
