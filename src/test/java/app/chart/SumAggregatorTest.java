package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SumAggregatorTest {

    private static void put(FrameView row, int column, int type, Object value) {
        CellAddress cell = new CellAddress();
        cell.column = (short) column;
        cell.type = type;
        cell.value = value;
        int p = row.find(column, 0);
        if (p < 0) {
            p = row.insert(-p - 1, cell);
        }
        row.write(p, cell, 7);
    }

    @Test
    public void sumsNumbersAndSkipsOtherCells() {
        BlockedIntList table = new BlockedIntList(10, 1048576, 10, 32, new DataFormatTable(), null);
        CacheEntry record = new CacheEntry();
        record.reset(3);
        FrameView row = table.getCursor(table.insertValue(0, record, 15));
        put(row, 0, 1, 2.5);
        put(row, 1, 2, Boolean.TRUE);
        put(row, 2, 1, 4.0);

        SumAggregator sum = new SumAggregator();
        assertTrue(sum.visit(row, row.find(0, 0)));
        assertFalse(sum.visit(row, row.find(1, 0)));
        assertTrue(sum.visit(row, row.find(2, 0)));
        assertEquals(6.5, sum.getSum(), 0);
        assertEquals(2, sum.getCount());
    }
}
