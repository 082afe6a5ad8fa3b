package app.chart;

import static app.chart.common.util.ByteReader.readUShort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class ChartWriterTest {

    private final Workbook4 book = new Workbook3().getBook();
    private final Sheet sheet = new Sheet(book, "Data");
    private final Workbook2 chart;

    public ChartWriterTest() {
        book.sheets.add(sheet);
        chart = new Workbook2(sheet);
        chart.series.addSeriesFromText("Data!A1:C2", false);
    }

    /** The records of a stream: each as its id (2 bytes), then its body. */
    private static List<byte[]> records(byte[] bytes) {
        List<byte[]> records = new ArrayList<>();
        for (int p = 0; p + 4 <= bytes.length; p += 4 + readUShort(bytes, p + 2)) {
            byte[] record = new byte[2 + readUShort(bytes, p + 2)];
            System.arraycopy(bytes, p, record, 0, 2);
            System.arraycopy(bytes, p + 4, record, 2, record.length - 2);
            records.add(record);
        }
        return records;
    }

    private static List<Integer> ids(List<byte[]> records) {
        List<Integer> ids = new ArrayList<>();
        for (byte[] record : records) {
            ids.add(readUShort(record, 0));
        }
        return ids;
    }

    private List<byte[]> writeChart() {
        BufferedByteStream out = new BufferedByteStream();
        new ChartWriter(book, 0, chart, new ChartStyle(), new RecordVisitor(out)).writeChart();
        return records(out.toByteArray());
    }

    /**
     * The charts of a sheet are written as chart records (the series, the sheet
     * properties, then the axis group with its category and value axes, the plot area and the
     * chart group) and read back by the chart substream reader. A column chart's x axis has a
     * category scale (0x1020).
     */
    @Test
    public void writesTheChartsOfASheetAndReadsThemBack() {
        sheet.getCharts().add(chart);
        BufferedByteStream out = new BufferedByteStream();
        out.write(new byte[] {9, 8, 0, 0}, 0, 4);
        new ChartWriter(book, sheet, sheet.getCharts(), new RecordVisitor(out)).write();
        out.write(new byte[] {10, 0, 0, 0}, 0, 4);
        ChartSheet read = new ChartSheet(sheet);
        new ChartReader(null, new RecordStream(new BufferedByteStream(out.toByteArray())), book, sheet).read(read);

        List<Integer> ids = ids(read.records);
        assertEquals(Integer.valueOf(0x1003), ids.get(1));
        int axes = ids.indexOf(0x1044) + 1;
        assertEquals(Arrays.asList(0x1046, 0x1041, 0x1033, 0x104F, 0x101D, 0x1033, 0x1062, 0x1020, 0x101E, 0x1034,
                0x101D, 0x1033, 0x101F, 0x101E, 0x1034, 0x1035, 0x1014, 0x1033, 0x1017, 0x1034, 0x1034, 10),
                ids.subList(axes, ids.size()));
        assertEquals(1, read.records.get(axes)[2]);
        assertEquals(0, read.records.get(axes + 4)[2]);
        assertEquals(1, read.records.get(axes + 10)[2]);
    }

    /**
     * A scatter chart's x axis has a value scale (0x101F); its group's default format starts with
     * the data format record 0x1006 (the group's type was written over the record id before).
     */
    @Test
    public void scatterXAxisHasAValueScale() {
        chart.chartGroups.getGroupAt(0).setChartType(60);
        List<Integer> ids = ids(writeChart());
        int x = ids.indexOf(0x101D);
        assertEquals(Arrays.asList(0x101D, 0x1033, 0x101F), ids.subList(x, x + 3));
        int group = ids.indexOf(0x101B);
        assertEquals(Arrays.asList(0x101B, 0x1006, 0x1033, 0x105F, 0x1034), ids.subList(group, group + 5));
    }

    /** A 3-D bubble chart (13) is a bubble group: its scatter group record (0x101B) sets the bubble flag. */
    @Test
    public void threeDBubbleGroupIsWrittenAsBubbles() {
        chart.chartGroups.getGroupAt(0).setChartType(13);
        List<byte[]> records = writeChart();
        assertEquals(1, records.get(ids(records).indexOf(0x101B))[2 + 4] & 1);
    }

    /**
     * A value axis in thousands writes the display unit (0x0857: unit 2, shown) and its label as
     * wrapped records between 0x0854 and 0x0855: the text record first, the label's text
     * ("Thousands") as a wrapped series text.
     */
    @Test
    public void displayUnitWritesItsWrappedLabel() {
        chart.getValueAxis().setDisplayUnit(2);
        chart.getValueAxis().setUnitShown(true);
        List<byte[]> records = writeChart();
        List<Integer> ids = ids(records);
        byte[] unit = records.get(ids.indexOf(0x0857));
        assertEquals(2, readUShort(unit, 2 + 12));
        assertEquals(2, unit[2 + 22]);
        int start = ids.indexOf(0x0854);
        int end = ids.indexOf(0x0855);
        assertEquals(0x1025, readUShort(records.get(start + 1), 2 + 4));
        boolean text = false;
        for (byte[] wrapped : records.subList(start + 1, end)) {
            if (readUShort(wrapped, 2 + 4) == 0x100D) {
                assertEquals("Thousands".length(), wrapped[2 + 8 + 2]);
                assertEquals('T', readUShort(wrapped, 2 + 8 + 4));
                text = true;
            }
        }
        assertTrue(text);
    }

    /**
     * A category axis crossed at its maximum clears the automatic flag of the crossing date in its
     * date settings (0x1062, read by POI's record): the base unit stays automatic.
     */
    @Test
    public void categoryAxisCrossedAtItsMaximumKeepsAnAutomaticBaseUnit() {
        chart.getCategoryAxis().setCrosses(1);
        List<byte[]> records = writeChart();
        byte[] dates = records.get(ids(records).indexOf(0x1062));
        byte[] record = new byte[dates.length + 2];
        System.arraycopy(dates, 0, record, 0, 2);
        record[2] = (byte) (dates.length - 2);
        System.arraycopy(dates, 2, record, 4, dates.length - 2);
        org.apache.poi.hssf.record.RecordInputStream in =
                new org.apache.poi.hssf.record.RecordInputStream(new java.io.ByteArrayInputStream(record));
        in.nextRecord();
        org.apache.poi.hssf.record.chart.AxisOptionsRecord options = new org.apache.poi.hssf.record.chart.AxisOptionsRecord(in);
        assertTrue(options.isDefaultBase());
        assertFalse(options.isDefaultCross());
        assertTrue(options.isDefaultMinimum() && options.isDefaultDateSettings());
    }

    /**
     * A line group on the secondary axis makes two axis groups: 0x1046 counts 2, the second axis
     * parent is index 1 and holds the line group; its axes (not shown before) get an axis line
     * with no line (pattern 5).
     */
    @Test
    public void secondaryGroupGetsItsOwnAxisGroup() {
        chart.chartGroups.addGroup(new ChartPart(chart.chartGroups, 37, true));
        List<byte[]> records = writeChart();
        List<Integer> ids = ids(records);
        assertEquals(2, readUShort(records.get(0), 2));
        int second = ids.lastIndexOf(0x1041);
        assertEquals(1, readUShort(records.get(second), 2));
        assertEquals(Integer.valueOf(0x1018), ids.get(ids.lastIndexOf(0x1014) + 2));
        int line = ids.subList(second, ids.size()).indexOf(0x1021) + second;
        assertEquals(5, records.get(line + 1)[2 + 4]);
        assertEquals(-1, ids.subList(0, second).indexOf(0x1018));
    }
}
