package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An element cursor seen as an Iterator. */
public class LookaheadIteratorTest {

    private static ElementSource of(final String... items) {
        return new ElementSource() {
            int at = -1;

            public boolean moveNext() {
                return ++at < items.length;
            }

            public Object current() {
                return items[at];
            }
        };
    }

    @Test
    public void repeatedHasNextSkipsNothing() {
        LookaheadIterator it = new LookaheadIterator(of("a", "b"));
        assertTrue(it.hasNext());
        assertTrue(it.hasNext());
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
        assertNull(it.next());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void removeIsRefused() {
        new LookaheadIterator(of("a")).remove();
    }
}
