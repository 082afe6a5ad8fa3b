package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AutoFilterRecordTest {

    private static FilterColumn column(ConstantTypeA filter, int index, int type, Object criteria) {
        FilterColumn column = new FilterColumn(filter.columns, index);
        column.setFilterType(type);
        column.setFilter(criteria);
        return column;
    }

    /** A custom filter column: two conditions joined by "or", the text one appended after 24 bytes. */
    @Test
    public void customFilterColumnBecomesTheTwoConditionRecord() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(0, 0, 9, 3);
        RuleGroup rules = new RuleGroup();
        Rule greater = new Rule();
        greater.set(2, 1, 10.0);
        Rule equal = new Rule();
        equal.set(1, 4, "ab");
        rules.add(greater);
        rules.add(equal);
        FormulaRecord record = new FormulaRecord();
        record.load(column(filter, 2, 1, rules));

        assertNull(record.listRecord);
        byte[] body = record.data;
        assertEquals(24 + 1 + 4, body.length);
        assertEquals(2, body[0]);
        assertEquals(1, readUShort(body, 2));
        assertEquals(4, body[4]);
        assertEquals(4, body[5]);
        assertEquals(6, body[14]);
        assertEquals(2, body[15]);
        assertEquals(2, body[20]);
        assertEquals("ab", new String(body, 25, 4, StandardCharsets.UTF_16LE));
    }

    /** A values filter of more than two texts is written as the fixed record plus a list record. */
    @Test
    public void longValueListGoesToTheListRecord() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(1, 0, 20, 4);
        RecordList values = new RecordList();
        values.addValue("a");
        values.addValue("b");
        values.addValue("c");
        FormulaRecord record = new FormulaRecord();
        record.load(column(filter, 1, 3, values));

        assertNotNull(record.listRecord);
        BufferedByteStream out = new BufferedByteStream();
        record.accept(new RecordVisitor(out));
        byte[] b = out.toByteArray();
        assertEquals(158, readUShort(b, 0));
        int list = 4 + readUShort(b, 2);
        assertEquals(2174, readUShort(b, list));
        int child = list + 4 + readUShort(b, list + 2);
        int children = 0;
        while (child < b.length) {
            assertEquals(2175, readUShort(b, child));
            children++;
            child += 4 + readUShort(b, child + 2);
        }
        assertEquals(3, children);
    }
}
