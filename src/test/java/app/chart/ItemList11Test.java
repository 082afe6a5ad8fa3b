package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The list counts the entries whose active (collapsed) state is set. */
public class ItemList11Test {

    @Test
    public void countsActiveEntries() {
        ItemList11 list = new ItemList11();
        assertFalse(list.hasActiveItem());
        PageLayoutOptions a = new PageLayoutOptions(1);
        PageLayoutOptions b = new PageLayoutOptions(1);
        b.setSkipped(true);
        list.add(a);
        list.add(b);
        assertTrue(list.hasActiveItem());
        assertEquals(1, list.countActiveItems());
    }
}
