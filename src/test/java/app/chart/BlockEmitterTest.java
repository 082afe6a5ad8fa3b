package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Writing a pivot table definition part (BlockEmitter), and reading it back (SheetRecordParser2). */
public class BlockEmitterTest {

    private final List<byte[]> bodies = new ArrayList<>();

    /**
     * The ids of the binary records in bytes up to the end record; their bodies go to bodies (the
     * part writers' tests read their records through it).
     */
    static List<Integer> records(byte[] bytes, int end, List<byte[]> bodies) {
        ByteReader reader = new ByteReader(bytes);
        List<Integer> ids = new ArrayList<>();
        while (ids.isEmpty() || ids.get(ids.size() - 1) != end) {
            ids.add(reader.readVarInt());
            bodies.add(reader.readByteArray());
        }
        return ids;
    }

    private static byte[] written(PivotTable table) {
        BlockEmitter emitter = new BlockEmitter(table, 0);
        emitter.target = new BufferedByteStream();
        emitter.writeContent();
        return emitter.target.toByteArray();
    }

    /** A two-field table (Region on rows, Amount) at B3:D10 of a new sheet of the document. */
    private static PivotTable table(Workbook3 document) {
        Sheet sheet = new Sheet(document.getBook(), "Sheet1");
        PivotTable table = new PivotTable(new SheetList(sheet));
        table.captionText.label = "Sales";
        table.firstRow = 2;
        table.lastRow = 9;
        table.firstColumn = 1;
        table.lastColumn = 3;
        ItemList8 fields = table.getSourceCache();
        Attributes region = new Attributes(fields);
        region.index = 0;
        region.axis = 1;
        region.label = "Region";
        Attributes amount = new Attributes(fields);
        amount.index = 1;
        amount.axis = 8;
        fields.addItem(region);
        fields.addItem(amount);
        table.getRowFields().addItem(region);
        return table;
    }

    @Test
    public void writesTheDefinitionItsFieldsAndItsLocation() {
        PivotTable table = table(new Workbook3());
        table.rowLayouts = new ArrayList();
        table.rowLayouts.add(new int[] {0, 0, 0, 0, 5});

        assertEquals(Arrays.asList(280, 314, 313, 287, 285, 286, 285, 286, 288, 309, 310, 299, 297,
                388, 389, 298, 300, 513, 35, 1062, 1063, 36, 315),
                records(written(table), 315, bodies));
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

    /** A definition written by BlockEmitter and read back by the definition reader. */
    @Test
    public void definitionReadsBack() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        table.headerRow = 3;
        table.bodyRow = 4;
        table.bodyColumn = 2;
        table.labelText = "(blank)";
        Attributes region = table.getSourceCache().getItem(0);
        region.setHeaderText("Area");
        region.format.formatIndex = 3;

        PivotTable read = writeAndRead(document, table);
        assertEquals(2, read.getSourceCache().size());
        assertEquals("Region", read.getSourceCache().getItem(0).label);
        // the field's header text and number format (285: 0x20 of byte 3, the format at 4)
        assertEquals("Area", read.getSourceCache().getItem(0).getTitle());
        assertEquals(3, read.getSourceCache().getItem(0).format.formatIndex);
        assertEquals(1, read.getRowFields().size());
        assertEquals(9, read.lastRow);
        assertEquals(3, read.headerRow);
        assertEquals(4, read.bodyRow);
        assertEquals(2, read.bodyColumn);
        assertEquals("(blank)", read.labelText);
    }

    /** A page field is written as one (289) and read back into the page fields; the data field stays one. */
    @Test
    public void pageFieldReadsBackAsAPageField() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        Attributes region = table.getSourceCache().getItem(0);
        table.getRowFields().items.clear();
        table.getPageFields().addItem(region);
        // its first item chosen (not all items)
        ColumnEntry east = new ColumnEntry(region.getItems());
        east.setIndex(0);
        region.getItems().addItem(east);
        region.setSelectedIndex((short) 0);
        Attributes sum = new Attributes();
        sum.anchorRow = table.getSourceCache().getItem(1);
        table.getDataFields().addItem(sum);

        PivotTable read = writeAndRead(document, table);
        assertEquals(1, read.getPageFields().size());
        assertEquals("Region", read.getPageFields().getItem(0).label);
        assertEquals(0, read.getPageFields().getItem(0).getSelectedItem());
        assertEquals(1, read.getDataFields().size());
    }

    /**
     * A field's default subtotal travels in its field record (285): the reader takes the other
     * subtotals from the field's items but no default item, so a field read back keeps its default
     * subtotal (what the layout's isDefault reads), a field with the sum alone does not gain it,
     * and the data field gets none.
     */
    @Test
    public void aFieldsDefaultSubtotalReadsBack() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        Attributes region = table.getSourceCache().getItem(0);
        ColumnEntry east = new ColumnEntry(region.getItems());
        east.setIndex(0);
        region.getItems().addItem(east);
        region.mask.bits = 1;

        PivotTable read = writeAndRead(document, table);
        assertEquals(true, read.getSourceCache().getItem(0).isDefault());
        assertEquals(0, read.getSourceCache().getItem(1).mask.bits);

        region.mask.bits = 2;
        assertEquals(2, writeAndRead(document, table).getSourceCache().getItem(0).mask.bits);
    }

    /** A format's pivot area with an offset range (flag 0x80) keeps the range through the area head (247). */
    @Test
    public void formatAreaKeepsItsOffsetRange() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        CodingUnit area = new CodingUnit();
        area.type = 4;
        area.setFlagged(true);
        area.rowStart = 1;
        area.rowEnd = 2;
        area.columnStart = 0;
        area.columnEnd = 3;
        PivotFormat format = new PivotFormat(table.cacheFields);
        format.tracker = area;
        table.cacheFields.add(format);

        CodingUnit read = writeAndRead(document, table).cacheFields.get(0).tracker;
        assertEquals(true, read.isRangeSet());
        assertEquals("1 2 0 3", read.rowStart + " " + read.rowEnd + " " + read.columnStart + " " + read.columnEnd);
    }

    /**
     * An area taken from the legacy rule word (ResponseDecoder's setOptions) is written to the
     * binary area head (247) with its axis, type and flags, and its selected reference stays selected.
     */
    @Test
    public void legacyAreaKeepsItsTypeAxisAndFlags() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        PivotFormat format = new PivotFormat(table.cacheFields);
        format.tracker.setOptions(2 | 6 << 4 | 0x200 | 0x1000);
        GroupEntry reference = new GroupEntry();
        reference.setIndex(1);
        reference.setEnabled(true);
        format.tracker.cells.add(reference);
        table.cacheFields.add(format);

        CodingUnit read = writeAndRead(document, table).cacheFields.get(0).tracker;
        assertEquals(2 | 6 << 4 | 0x200 | 0x1000, read.getOptions());
        assertEquals(true, ((GroupEntry) read.cells.get(0)).isSelected());
    }

    /** A pivot conditional format's area as the reader keeps it (558) is written back (BlockEmitter) and read again. */
    @Test
    public void readPivotConditionalFormatIsWrittenBack() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        RowDescriptor format = table.getRowDescriptors().add();
        format.priority = 2;
        format.rule = new ConditionalRule();
        CodingUnit area = new CodingUnit();
        area.type = 4;
        format.records.add(area);

        PivotTable read = writeAndRead(document, table);
        read.getRowDescriptors().get(0).rule = new ConditionalRule();
        CodingUnit again = (CodingUnit) writeAndRead(document, read).getRowDescriptors().get(0).records.get(0);
        assertEquals(4, again.getAreaType());
    }

    private static PivotTable writeAndRead(Workbook3 document, PivotTable table) {
        SheetContext context = new SheetContext();
        context.sheet = new Sheet(document.getBook(), "Sheet2");
        new SheetRecordParser2(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parseSheet(context, new RecordStream(new BufferedByteStream(written(table))));
        return context.sheet.getReports().get(0);
    }

    /** The style options' bit 0x20 (513) is written from the flag the reader sets, not from the table's layout state. */
    @Test
    public void styleOptionsKeepTheirFlags() {
        Workbook3 document = new Workbook3();
        PivotTable table = table(document);
        table.valid = true;
        table.setHidden(true);

        List<Integer> ids = records(written(table), 315, bodies);
        byte flags = bodies.get(ids.indexOf(513))[0];
        assertEquals(4, flags & 4);
        assertEquals(0, flags & 0x20);
    }
}
