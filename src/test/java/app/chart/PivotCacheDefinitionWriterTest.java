package app.chart;

import static app.chart.common.util.ByteReader.readInt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The binary pivot cache definition part as RecordEncoder3 writes it: its nested record groups. */
public class PivotCacheDefinitionWriterTest {

    private final List<Integer> types = new ArrayList<>();
    private final List<byte[]> bodies = new ArrayList<>();

    private void write(PivotCacheDefinition source) {
        RecordEncoder3 encoder = new RecordEncoder3(source);
        encoder.target = new BufferedByteStream();
        encoder.writeContent();
        ByteReader reader = new ByteReader(encoder.target.toByteArray());
        byte[] bytes = encoder.target.toByteArray();
        while (reader.position() < bytes.length) {
            types.add(reader.readVarInt());
            bodies.add(reader.readBytes(reader.readInt()));
        }
    }

    private byte[] body(int type) {
        return bodies.get(types.indexOf(type));
    }

    private static String stringAt(byte[] b, int pos) {
        int count = readInt(b, pos);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append((char) ((b[pos + 4 + 2 * i] & 0xFF) | (b[pos + 5 + 2 * i] & 0xFF) << 8));
        }
        return text.toString();
    }

    private static CellValue item(Object value) {
        CellValue item = new CellValue();
        item.value = value;
        return item;
    }

    private static PivotTable2 cache() {
        Workbook4 book = new Workbook3().getBook();
        book.sheets.add(new Sheet(book, "S1"));
        PivotTable2 cache = new PivotTable2(book.getPivotCaches());
        cache.title = "Ann";
        cache.cacheId = 3;
        cache.fields = new ArrayList();
        return cache;
    }

    @Test
    public void rangeSourceCacheWritesItsFieldsAndTheirGrouping() {
        PivotTable2 cache = cache();
        SourceRange range = new SourceRange(cache);
        range.reference = "S1!A1:B3";
        cache.source = range;
        ColumnInfo name = new ColumnInfo();
        name.name = "Name";
        name.setText(true);
        name.values = new ArrayList(Arrays.asList(item("a"), item("b")));
        cache.fields.add(name);
        ColumnInfo group = new ColumnInfo();
        group.name = "Group";
        group.computed = true;
        group.fieldInfo = new FieldInfo();
        group.fieldInfo.fieldIndex = 0;
        group.fieldInfo.values.add(item("g1"));
        group.fieldInfo.tokens = new ArrayList(Arrays.asList(0, "0"));
        cache.fields.add(group);

        write(new PivotCacheDefinition(cache, "rId1"));

        assertEquals(Arrays.asList(179, 185, 187, 188, 186, 181,
                183, 189, 24, 24, 190, 184,
                183, 219, 225, 26, 26, 226, 221, 24, 222, 220, 184,
                182, 35, 1066, 1067, 36, 180), types);
        assertEquals(1, readInt(body(185), 0));
        assertEquals("S1!A1:B3", stringAt(body(187), 0));
        assertEquals(-1, readInt(body(187), 4 + 16));
        assertEquals("Name", stringAt(body(183), 8));
        assertEquals(2, readInt(body(189), 0));
        assertEquals(1, readInt(body(189), 4));
        assertEquals(1, readInt(bodies.get(types.lastIndexOf(183)), 0));
        assertEquals(0, readInt(body(219), 0));
        assertEquals(3, readInt(body(1066), 0));
    }

    @Test
    public void consolidationCacheWritesPagesRangesAndCalculatedItems() {
        PivotTable2 cache = cache();
        FieldDescriptor consolidation = new FieldDescriptor(cache);
        consolidation.maps = new PixelMap[] {new PixelMap(consolidation, 1), new PixelMap(consolidation, 1)};
        consolidation.maps[0].buffer.reference = "S1!A1:B3";
        consolidation.maps[1].buffer.reference = "S1!D1:E3";
        consolidation.maps[1].indices[0] = 1;
        consolidation.labels = new String[][] {{"Jan", "Feb"}};
        cache.source = consolidation;
        CalculatedItem calculated = new CalculatedItem();
        calculated.formula = new byte[] {1, 2, 3};
        calculated.group = new CodingUnit();
        GroupEntry reference = new GroupEntry();
        reference.setIndex(2);
        reference.indexes.add(4);
        calculated.group.references.add(reference);
        cache.calculatedItems = new CalculatedItemList();
        cache.calculatedItems.add(calculated);
        PivotCacheDefinition source = new PivotCacheDefinition(cache, null);
        source.values[1] = "rId5";

        write(source);

        assertEquals(Arrays.asList(179, 185, 207, 209, 211, 213, 214, 213, 214, 212, 210,
                215, 217, 218, 217, 218, 216, 208, 186,
                243, 245, 247, 249, 251, 382, 383, 252, 250, 248, 246, 244,
                35, 1066, 1067, 36, 180), types);
        assertEquals(4, readInt(body(185), 0));
        byte[] consolidationBody = body(207);
        assertEquals(2, readInt(consolidationBody, 0));
        assertEquals(1, readInt(consolidationBody, 4));
        assertEquals("Jan", stringAt(body(213), 0));
        byte[] secondRange = bodies.get(types.lastIndexOf(217));
        assertEquals(1, readInt(secondRange, 0));
        assertEquals(1, readInt(secondRange, 4));
        assertEquals("S1!D1:E3", stringAt(secondRange, 8));
        assertEquals("rId5", stringAt(secondRange, 8 + 4 + 16));
        assertArrayEquals(new byte[] {3, 0, 0, 0, 1, 2, 3}, body(245));
        assertEquals(2, readInt(body(251), 0));
        assertEquals(4, readInt(body(382), 0));
    }

    /** A page field without items keeps its place: the 209 count and the 211/212 pairs agree. */
    @Test
    public void emptyPageFieldKeepsItsPlace() {
        PivotTable2 cache = cache();
        FieldDescriptor consolidation = new FieldDescriptor(cache);
        consolidation.labels = new String[][] {{}, {"Q1"}};
        cache.source = consolidation;

        write(new PivotCacheDefinition(cache, null));

        int from = types.indexOf(209);
        assertEquals(Arrays.asList(209, 211, 212, 211, 213, 214, 212, 210), types.subList(from, from + 8));
        assertEquals(2, readInt(body(209), 0));
        assertEquals("Q1", stringAt(body(213), 0));
    }
}
