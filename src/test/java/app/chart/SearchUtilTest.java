package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Position search over strictly ascending keys, started from a hint. */
public class SearchUtilTest {

    private static Countable keys(final int... values) {
        return new Countable() {
            public int size() {
                return values.length;
            }

            public int keyAt(int index) {
                return values[index];
            }
        };
    }

    private static final Countable KEYS = keys(2, 4, 5, 9, 10, 11, 20, 30);

    @Test
    public void findsKeysFromAnyHint() {
        for (int hint = -1; hint <= 8; hint++) {
            assertEquals(0, SearchUtil.searchFromIndex(KEYS, 2, hint));
            assertEquals(3, SearchUtil.searchFromIndex(KEYS, 9, hint));
            assertEquals(6, SearchUtil.searchFromIndex(KEYS, 20, hint));
            assertEquals(7, SearchUtil.searchFromIndex(KEYS, 30, hint));
        }
    }

    @Test
    public void missingKeysGiveInsertionPoint() {
        for (int hint = -1; hint <= 8; hint++) {
            assertEquals(-1, SearchUtil.searchFromIndex(KEYS, 1, hint));
            assertEquals(-2, SearchUtil.searchFromIndex(KEYS, 3, hint));
            assertEquals(-4, SearchUtil.searchFromIndex(KEYS, 7, hint));
            assertEquals(-7, SearchUtil.searchFromIndex(KEYS, 15, hint));
            assertEquals(-9, SearchUtil.searchFromIndex(KEYS, 31, hint));
        }
    }

    @Test
    public void emptyTableAndRangeSearch() {
        assertEquals(-1, SearchUtil.searchFromIndex(keys(), 5, 0));
        assertEquals(4, SearchUtil.searchInRange(KEYS, 10, 2, 6));
        assertEquals(-8, SearchUtil.searchInRange(KEYS, 25, 0, 7));
    }
}
