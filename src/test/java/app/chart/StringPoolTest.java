package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StringPoolTest {
    @Test
    public void equalTextYieldsOneInstanceAcrossGrowth() {
        StringPool pool = new StringPool();
        String first = pool.intern(new String("Sheet1"));
        // a char range hashes like the equal String, so it finds the same entry
        assertSame(first, pool.intern("xxSheet1yy".toCharArray(), 2, 6));
        // 100 more entries grow the table twice; the stored entry is still found
        for (int i = 0; i < 100; i++) {
            pool.intern("name" + i);
        }
        assertSame(first, pool.intern(new String("Sheet1")));
        assertSame(pool.intern("name42"), pool.intern(new String("name42")));
        assertEquals("", pool.intern((String) null));
        assertEquals("", pool.intern(new char[0], 0, 0));
    }
}
