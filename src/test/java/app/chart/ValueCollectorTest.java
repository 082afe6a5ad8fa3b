package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ValueCollectorTest {

    private static ArrayList rows(Object[]... values) {
        ArrayList rows = new ArrayList();
        for (Object[] row : values) {
            rows.add(new ArgumentHolder(row));
        }
        return rows;
    }

    @Test
    public void collectsOneFieldsNumbersFromTheCacheRows() {
        ArrayList rows = rows(new Object[] {"a", 2}, new Object[] {"b", 3.5}, new Object[] {"c", "x"},
                new Object[] {"d", null});
        Attributes field = new Attributes();
        field.index = 1;
        int[] count = new int[1];
        boolean[] other = new boolean[1];
        ArrayList values = ValueCollector.collectValues(rows, false, field, new boolean[] {false, false}, 0,
                null, 0, null, count, other);
        assertEquals(Arrays.asList(2.0, 3.5), values);
        assertEquals(2, count[0]);
        assertTrue(other[0]);
    }

    /** Kind 1 counts every non-null value, whatever its type, and collects none. */
    @Test
    public void countOnlyKind() {
        ArrayList rows = rows(new Object[] {1}, new Object[] {"t"}, new Object[] {null});
        Attributes field = new Attributes();
        int[] count = new int[1];
        ArrayList values = ValueCollector.collectValues(rows, false, field, new boolean[] {false}, 1, null, 0,
                null, count, new boolean[1]);
        assertTrue(values.isEmpty());
        assertEquals(2, count[0]);
    }
}
