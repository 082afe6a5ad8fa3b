package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * The view of a pivot table (record 0xB0): its range (first and last row and column), the first
 * header row, the first data row and column, the cache index, the axis and position of the data
 * fields, the field counts (all, row, column, page, data), the row and column line counts, flags
 * (1 row grand totals, 2 column grand totals), the auto format (0), then the lengths of the
 * table name and the data caption and the two texts (a flag byte 1 and two bytes a character).
 */
class FontInfoWriter extends RecordBase2 {
    private final FieldSets fields;

    FontInfoWriter(FieldSets fields) {
        this.fields = fields;
        setRecordType(0xB0);
    }

    @Override
    void write(RecordVisitor visitor) {
        PivotTable table = fields.owner;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PivotRecordBytes.putShort(out, table.firstRow);
        PivotRecordBytes.putShort(out, table.lastRow);
        PivotRecordBytes.putShort(out, table.firstColumn);
        PivotRecordBytes.putShort(out, table.lastColumn);
        PivotRecordBytes.putShort(out, table.headerRow);
        PivotRecordBytes.putShort(out, table.bodyRow);
        PivotRecordBytes.putShort(out, table.bodyColumn);
        PivotRecordBytes.putShort(out, cacheIndex(table));
        PivotRecordBytes.putShort(out, 0);
        Attributes dataAxisField = table.formulaField;
        PivotRecordBytes.putShort(out, dataAxisField == null ? 0 : dataAxisField.axis);
        PivotRecordBytes.putShort(out, 0xFFFF);
        PivotRecordBytes.putShort(out, fields.allFields.size());
        PivotRecordBytes.putShort(out, fields.rowFields.size());
        PivotRecordBytes.putShort(out, fields.columnFields.size());
        PivotRecordBytes.putShort(out, fields.pageFields.size());
        PivotRecordBytes.putShort(out, fields.dataFields.size());
        PivotRecordBytes.putShort(out, table.rowLayouts == null ? 0 : table.rowLayouts.size());
        PivotRecordBytes.putShort(out, table.items == null ? 0 : table.items.size());
        PivotRecordBytes.putShort(out, (fields.hasFlag(1) ? 1 : 0) | (fields.hasFlag(8) ? 2 : 0));
        PivotRecordBytes.putShort(out, 0);
        String name = table.captionText.label;
        String data = fields.title;
        PivotRecordBytes.putShort(out, name == null ? 0 : name.length());
        PivotRecordBytes.putShort(out, data == null ? 0 : data.length());
        // the name's flag byte is there even for no name: the reader reads it (byte 44) always
        PivotRecordBytes.putText(out, name == null ? "" : name);
        PivotRecordBytes.putText(out, data);
        this.data = out.toByteArray();
        setLength(this.data.length);
        super.write(visitor);
    }

    /** The table's cache position in the book's pivot caches (0 when not found). */
    private static int cacheIndex(PivotTable table) {
        WorkbookHost host = table.dataSource == null ? null : table.dataSource.host;
        if (host != null) {
            for (int i = 0; i < host.getCount(); i++) {
                if (host.getTableAt(i) == table.dataSource) {
                    return i;
                }
            }
        }
        return 0;
    }
}
