package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Writing a pivot table definition part (BlockEmitter). */
public class BlockEmitterTest {

    private static List<byte[]> bodies;

    private static List<Integer> records(byte[] bytes) {
        ByteReader reader = new ByteReader(bytes);
        List<Integer> ids = new ArrayList<>();
        bodies = new ArrayList<>();
        while (ids.isEmpty() || ids.get(ids.size() - 1) != 315) {
            ids.add(reader.readVarInt());
            bodies.add(reader.readByteArray());
        }
        return ids;
    }

    @Test
    public void writesTheDefinitionItsFieldsAndItsLocation() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "Sheet1");
        PivotTable table = new PivotTable(new SheetList(sheet));
        table.captionText.label = "Sales";
        table.firstRow = 2;
        table.lastRow = 9;
        table.firstColumn = 1;
        table.lastColumn = 3;
        ItemList8 fields = table.getSourceCache();
        Attributes region = new Attributes(fields);
        region.index = 0;
        region.rowType = 1;
        region.label = "Region";
        Attributes amount = new Attributes(fields);
        amount.index = 1;
        amount.rowType = 8;
        fields.addItem(region);
        fields.addItem(amount);
        table.getRowFields().addItem(region);
        table.rowLayouts = new ArrayList();
        table.rowLayouts.add(new int[] {0, 0, 0, 0, 5});

        BlockEmitter emitter = new BlockEmitter(table, 0);
        emitter.target = new BufferedByteStream();
        emitter.writeContent();

        assertEquals(Arrays.asList(280, 314, 313, 287, 285, 286, 285, 286, 288, 309, 310, 299, 297,
                388, 389, 298, 300, 513, 35, 1062, 1063, 36, 315),
                records(emitter.target.toByteArray()));
        assertEquals("Sales", CryptoHelper.readLongString(bodies.get(0), 32));
        assertEquals(2, app.chart.common.util.ByteReader.readInt(bodies.get(1), 0));
        assertEquals(9, app.chart.common.util.ByteReader.readInt(bodies.get(1), 4));
        // The field count, then each field's axis and caption.
        assertEquals(2, app.chart.common.util.ByteReader.readInt(bodies.get(3), 0));
        assertEquals(1, bodies.get(4)[0]);
        assertEquals("Region", CryptoHelper.readLongString(bodies.get(4), 20));
        assertEquals(8, bodies.get(6)[0]);
        // The row fields by index, and the line's item index after the repeated ones.
        assertEquals(1, app.chart.common.util.ByteReader.readInt(bodies.get(9), 0));
        assertEquals(0, app.chart.common.util.ByteReader.readInt(bodies.get(9), 4));
        assertEquals(5, app.chart.common.util.ByteReader.readInt(bodies.get(13), 0));
    }
}
