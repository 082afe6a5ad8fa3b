/*
 * Writes the workbook's styles part into target as a flat run of binary records, driven by
 * writeContent. Most collections become a bracketed section: a begin record, often carrying the
 * item count, one record per item, then a matching end record. A section whose collection is empty
 * writes nothing, so no empty begin/end pair appears. The order of calls in writeContent fixes the
 * order of sections between the 278 and 279 records.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

class DocumentSerializer extends EntryWriter {

    /**
     * Emits one table style as its header record, then a DateHeader per entry in entry order, then
     * the 511 end record. Unlike the other sections, the end record carries no count and is
     * written even when there are no entries.
     */
    private void writeRecords(TableStyle data)  {
        new TableStyleRecord(data).writeTo(target);
        int n = data.getEntries().getCount();
        for (int d = 0; d < n; d++) {
            StyleEntry element = data.getEntries().get(d);
            new DateHeader(element).writeTo(target);
        }
        new RecordBase(511).writeTo(target);
    }

    private void writeLinks(StylesWriter data)  {
        ArrayList data1 = data.cellXfs;
        if (data1.size() == 0) return;
        // The begin record carries the item count. For example, three cell formats write 603 with
        // count 3, then their three records, then 604.
        new RecordBase(603, data1.size()).writeTo(target);
        FillRecord element;
        for (Iterator iter = data1.iterator();
             iter.hasNext();
             ) {
            element = (FillRecord)iter.next();
            PathPacket record = new PathPacket(options);
            record.writeEventPath(element);
            record.writeTo(target);
        }
        new RecordBase(604).writeTo(target);
    }

    private void writeRanges(StylesWriter data)  {
        ArrayList data1 = data.fonts;
        if (data1.size() == 0) return;
        new RecordBase(613, data1.size()).writeTo(target);
        BorderRecord element;
        for (Iterator iter = data1.iterator();
             iter.hasNext();
             ) {
            element = (BorderRecord)iter.next();
            RangeWriter record = new RangeWriter(options);
            record.setEntry(element);
            record.writeTo(target);
        }
        new RecordBase(614).writeTo(target);
    }

    /**
     * Same layout as writeNotes, but over the fills list and bracketed by the 626/627 pair.
     */
    private void writeTextRuns(StylesWriter data)  {
        ArrayList data1 = data.fills;
        if (data1.size() == 0) return;
        new RecordBase(626, data1.size()).writeTo(target);
        CellXfRecord element;
        for (int d = 0; d < data1.size(); d++) {
            element = (CellXfRecord)data1.get(d);
            StyleElementWriter record = new StyleElementWriter();
            record.setEntry(element);
            record.writeTo(target);
        }
        new RecordBase(627).writeTo(target);
    }

    private void writeNotes(StylesWriter data)  {
        ArrayList data1 = data.borders;
        if (data1.size() == 0) return;
        new RecordBase(617, data1.size()).writeTo(target);
        CellXfRecord element;
        for (int d = 0; d < data1.size(); d++) {
            element = (CellXfRecord)data1.get(d);
            StyleElementWriter record = new StyleElementWriter();
            record.setEntry(element);
            record.writeTo(target);
        }
        new RecordBase(618).writeTo(target);
    }

    /**
     * Writes the palette with no empty check. Two begin records come first, then exactly 64 colour
     * records for palette indexes 0 to 63, each in alpha, red, green, blue order. The two end
     * records follow in reverse order of their openers.
     */
    private void writeIndex()  {
        new RecordBase(473).writeTo(target);
        new RecordBase(565).writeTo(target);
        for (int nIndex = 0; nIndex < 64; nIndex++) {
            IndexedPalette palette = options.getWorkbook().getPalette();
            Color color = palette.getColor(nIndex);
            new ColorRecord(
              color.getAlpha(),
              color.getRed(),
              color.getGreen(),
              color.getBlue()).writeTo(target);
        }
        new RecordBase(566).writeTo(target);
        new RecordBase(474).writeTo(target);
    }

    private void writeObjects(StylesWriter data)  {
        ArrayList data1 = data.namedStyles;
        if (data1.size() == 0) return;
        new RecordBase(619, data1.size()).writeTo(target);
        NamedCellStyle element;
        for (int d = 0; d < data1.size(); d++) {
            element = (NamedCellStyle)data1.get(d);
            NameRecord record = new NameRecord();
            record.encodeName(element);
            record.writeTo(target);
        }
        new RecordBase(620).writeTo(target);
    }

    /**
     * Skipped only when the workbook has no table-style table. An empty table still writes the
     * DualStringRecord header and the 509 end record. Each table style follows as its own
     * writeRecords group.
     */
    private void writeNames()  {
        StyleTable table = options.getWorkbook().getTableStyles();
        if (table == null) return;
        int count = table.getCount();
        new DualStringRecord(table).writeTo(target);
        for (int index = 0; index < count; index++) {
            TableStyle element = table.get(index);
            writeRecords(element);
        }
        new RecordBase(509).writeTo(target);
    }

    private void writeFilters()  {
        // Number formats are written as index and format-string pairs, in list order.
        ArrayList data = options.getWorkbook().getNumberFormats();
        if (data.size() == 0) return;
        new RecordBase(615, data.size()).writeTo(target);
        FormatEntry item;
        for (int d = 0; d < data.size(); d++) {
            item = (FormatEntry)data.get(d);
            ListItemWriter writer = new ListItemWriter();
            writer.setEntry(item.getIndex(), item.getFormatString());
            writer.writeTo(target);
        }
        new RecordBase(616).writeTo(target);
    }

    private void writeHyperlinks()  {
        // The font table is iterated directly, and its count goes into the 611 begin record.
        SignTable annotations = options.getWorkbook().getFonts();
        if (annotations.getCount() == 0) return;
        new RecordBase(611, annotations.getCount()).writeTo(target);
        for (Annotation2 annotation : (Iterable<Annotation2>) annotations) {
            AnnotationWriter record = new AnnotationWriter();
            record.setEntry(annotation, options);
            record.writeTo(target);
        }
        new RecordBase(612).writeTo(target);
    }

    private void writeDimensions()  {
        ItemPool styles = options.getWorkbook().getDifferentialFormats();
        int count = styles.getCount();
        if (count == 0) return;
        new RecordBase(505, count).writeTo(target);
        for (int i = 0; i < styles.getCount(); i++) {
            TableStyleElement element = styles.get(i);
            PacketWriter2 writer = new PacketWriter2();
            // Each differential format is built into packets with the workbook options before
            // being written.
            writer.buildPackets(element, false, options);
            writer.writeTo(target);
        }
        new RecordBase(506).writeTo(target);
    }

    /**
     * Takes the workbook options from the styles part, so every section reads the same workbook.
     */
    DocumentSerializer(StylesPart data) {
        document = data;
        options = data.options;
    }

    @Override
    void writeContent()  {
        // Every section writes straight to target, so reordering these calls reorders the output.
        new RecordBase(278).writeTo(target);
        writeFilters();
        writeHyperlinks();
        writeLinks(document.stylesWriter);
        writeRanges(document.stylesWriter);
        writeTextRuns(document.stylesWriter);
        writeNotes(document.stylesWriter);
        writeObjects(document.stylesWriter);
        writeDimensions();
        writeNames();
        writeIndex();
        new RecordBase(279).writeTo(target);
    }

    private Workbook3 options;
    private StylesPart document;
}
