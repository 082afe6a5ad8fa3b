package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Row-height entries shared by key and named by their position. */
public class ResultCacheTest {

    @Test
    public void sharesEntriesByKey() {
        ResultCache cache = new ResultCache();
        CacheEntry first = cache.getOrCreate(true, 300, 0);
        CacheEntry other = cache.getOrCreate(false, 300, 0);
        assertSame(first, cache.getOrCreate(true, 300, 0));
        assertNotSame(first, other);
        assertEquals("1", first.getName());
        assertEquals("2", other.getName());
        assertEquals(2, cache.getCount());
        assertSame(other, cache.get(1));
    }
}
