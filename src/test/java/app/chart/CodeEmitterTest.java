package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Writing a table part (CodeEmitter) with its auto filter (AutoFilterWriter). */
public class CodeEmitterTest {

    @Test
    public void writesTheTableItsFilterAndItsColumns() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        Table2 table = new Table2(new TableList(sheet), "Sales", 4);
        table.setFirstRow(0);
        table.setLastRow(9);
        table.setFirstColumn(1);
        table.setLastColumn(2);
        table.setDescription("Monthly sales");
        TextRunStyle item = new TextRunStyle(table.getColumns(), "Item", 0);
        item.fontData = new byte[] {1, 2, 3};
        TextRunStyle amount = new TextRunStyle(table.getColumns(), "Amount", 1);
        PageInfo mapping = new PageInfo();
        mapping.setLabel("/a/b");
        amount.setColorScheme(mapping);
        table.getColumns().add(item);
        table.getColumns().add(amount);
        ConstantTypeA filter = table.getRenderer();
        filter.setRange(0, 1, 9, 2);
        RecordList values = new RecordList();
        values.addValue("pen");
        FilterColumn column = new FilterColumn(filter.columns, 1);
        column.setFilterType(3);
        column.setFilter(values);
        filter.columns.add(column);

        CodeEmitter emitter = new CodeEmitter(table);
        emitter.out = emitter.target = new BufferedByteStream();
        emitter.writeContent();

        List<byte[]> bodies = new ArrayList<>();
        assertEquals(Arrays.asList(343, 161, 163, 165, 167, 166, 164, 162, 345, 347, 351, 348, 347,
                349, 350, 348, 346, 513, 35, 628, 36, 344),
                BlockEmitterTest.records(emitter.target.toByteArray(), 344, bodies));
        // Writing leaves the filter's columns as they were (no placeholder column 0 added).
        assertEquals(1, filter.getFilterCount());
        byte[] range = bodies.get(1);
        assertEquals(9, app.chart.common.util.ByteReader.readInt(range, 4));
        assertEquals(1, app.chart.common.util.ByteReader.readInt(bodies.get(2), 0));
        assertEquals("pen", CryptoHelper.readLongString(bodies.get(4), 0));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(bodies.get(8), 0));
        assertEquals(3, bodies.get(10)[3]);
        assertEquals("/a/b", CryptoHelper.readLongString(bodies.get(13), 12));
        byte[] description = bodies.get(19);
        assertEquals(-1, app.chart.common.util.ByteReader.readInt(description, 0));
        assertEquals("Monthly sales", CryptoHelper.readLongString(description, 4));
    }
}
