package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** The auto-filter block (AutoFilterWriter) read back by the sheet reader (RecordParser.readBlock). */
public class AutoFilterWriterTest {

    private static FilterColumn column(ConstantTypeA filter, int index, int type, Object criteria) {
        FilterColumn column = new FilterColumn(filter.columns, index);
        column.setFilterType(type);
        column.setFilter(criteria);
        filter.columns.insertSorted(column);
        return column;
    }

    /** The filter's block as AutoFilterWriter writes it (it opens with record 161), read back by the sheet reader. */
    private static ConstantTypeA readBack(ConstantTypeA filter) {
        BufferedByteStream out = new BufferedByteStream();
        AutoFilterWriter.writeRowRecords(filter, out);
        RecordStream in = new RecordStream(new BufferedByteStream(out.toByteArray()));
        assertEquals(161, in.readVarInt());
        ConstantTypeA read = new ConstantTypeA(null, null);
        RecordParser.readBlock(read, in);
        return read;
    }

    @Test
    public void everyKindOfFilterColumnReadsBack() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(1, 2, 30, 8);
        ColorCriteria color = new ColorCriteria();
        color.setDxfIndex(4);
        color.setCellColor(true);
        column(filter, 0, 0, color);
        RuleGroup rules = new RuleGroup();
        rules.setMatchAll(true);
        Rule above = new Rule();
        above.set(2, 1, 10.0);
        Rule text = new Rule();
        text.set(1, 4, "ab");
        rules.add(above);
        rules.add(text);
        column(filter, 1, 1, rules);
        RecordList values = new RecordList();
        values.addValue("x");
        values.addValue("y");
        values.setBlank(true);
        column(filter, 3, 3, values);
        Extent icon = new Extent(null);
        icon.setFirst(3);
        icon.setLast(2);
        column(filter, 4, 4, icon);
        CellValue4 top = new CellValue4(true, false, 5);
        top.setValue(42.0);
        column(filter, 5, 5, top);

        ConstantTypeA read = readBack(filter);

        RangeBounds2 range = read.getRange();
        assertEquals(1, range.firstRow);
        assertEquals(2, range.firstColumn);
        assertEquals(30, range.lastRow);
        assertEquals(8, range.lastColumn);
        assertEquals(5, read.columns.getCount());
        ColorCriteria readColor = (ColorCriteria) read.columns.getRowAt(0).getValue();
        assertEquals(4, readColor.getDxfIndex());
        assertTrue(readColor.isCellColor());
        RuleGroup readRules = (RuleGroup) read.columns.getRowAt(1).getValue();
        assertTrue(readRules.isMatchAll());
        assertEquals(2, readRules.getCount());
        assertEquals(10.0, ((Number) readRules.get(0).getContent()).doubleValue(), 0.0);
        assertEquals(2, readRules.get(0).getOperator());
        assertEquals("ab", readRules.get(1).getContent());
        RecordList readValues = (RecordList) read.columns.getRowAt(2).getValue();
        assertEquals(3, read.columns.getRowAt(2).getIndex());
        assertEquals(2, readValues.getCount());
        assertEquals("y", readValues.get(1));
        assertTrue(readValues.hasTerminator());
        Extent readIcon = (Extent) read.columns.getRowAt(3).getValue();
        assertEquals(3, readIcon.getFirst());
        assertEquals(2, readIcon.getLast());
        CellValue4 readTop = (CellValue4) read.columns.getRowAt(4).getValue();
        assertTrue(readTop.isHidden());
        assertEquals(5, readTop.getLevel());
        assertEquals(42.0, ((Number) readTop.getValue()).doubleValue(), 0.0);
    }

    /** A top-N filter's count is read whether or not a threshold value follows (flag 4 marks the value). */
    @Test
    public void topFilterWithoutAValueKeepsItsCount() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(0, 0, 9, 0);
        column(filter, 0, 5, new CellValue4(false, true, 3));

        ConstantTypeA read = readBack(filter);

        CellValue4 top = (CellValue4) read.columns.getRowAt(0).getValue();
        assertEquals(3, top.getLevel());
        assertTrue(top.isLocked());
        assertNull(top.getValue());
    }

    /** A type 6 column is left out whole, and a single AND rule is written as not joined. */
    @Test
    public void skippedColumnsAndSingleRules() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(0, 0, 5, 2);
        column(filter, 0, 6, null);
        RuleGroup rules = new RuleGroup();
        rules.setMatchAll(true);
        Rule only = new Rule();
        only.set(1, 1, 3.0);
        rules.add(only);
        column(filter, 1, 1, rules);

        BufferedByteStream out = new BufferedByteStream();
        AutoFilterWriter.writeRowRecords(filter, out);
        java.util.List<byte[]> bodies = new java.util.ArrayList<>();
        java.util.List<Integer> ids = BlockEmitterTest.records(out.toByteArray(), 162, bodies);
        assertEquals(java.util.Arrays.asList(161, 163, 172, 174, 173, 164, 162), ids);
        assertEquals(1, app.chart.common.util.ByteReader.readInt(bodies.get(1), 0));
        assertEquals(0, bodies.get(2)[0]);
        // the range: first row, last row, first column, last column
        assertEquals(5, app.chart.common.util.ByteReader.readInt(bodies.get(0), 4));
    }
}
