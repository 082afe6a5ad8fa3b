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
        put(out, table.firstRow);
        put(out, table.lastRow);
        put(out, table.firstColumn);
        put(out, table.lastColumn);
        put(out, table.headerRow);
        put(out, table.bodyRow);
        put(out, table.bodyColumn);
        put(out, cacheIndex(table));
        put(out, 0);
        Attributes dataAxisField = table.formulaField;
        put(out, dataAxisField == null ? 0 : dataAxisField.axis);
        put(out, 0xFFFF);
        put(out, fields.allFields.size());
        put(out, fields.rowFields.size());
        put(out, fields.columnFields.size());
        put(out, fields.pageFields.size());
        put(out, fields.dataFields.size());
        put(out, table.rowLayouts == null ? 0 : table.rowLayouts.size());
        put(out, table.items == null ? 0 : table.items.size());
        put(out, (fields.hasFlag(1) ? 1 : 0) | (fields.hasFlag(8) ? 2 : 0));
        put(out, 0);
        String name = table.captionText.label;
        String data = fields.title;
        put(out, name == null ? 0 : name.length());
        put(out, data == null ? 0 : data.length());
        for (String text : new String[] {name, data}) {
            if (text != null) {
                out.write(1);
                for (int i = 0; i < text.length(); i++) {
                    put(out, text.charAt(i));
                }
            }
        }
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

    private static void put(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
