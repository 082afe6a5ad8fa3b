package app.chart;

/**
 * The TABLE record (0x236) of a data table (its Linkable): the table's cells, option bits
 * (1 calculate always, 4 the one input is a row input cell, 8 two input cells) and the input
 * cells' rows and columns (the row input cell first when there are two).
 */
class ExtRecordC extends RecordBase2 {

    ExtRecordC(Object table) {
        Linkable t = (Linkable) table;
        boolean both = t.primaryRow >= 0 && t.secondaryRow >= 0;
        boolean rowInput = t.primaryRow >= 0;
        byte[] body = new byte[16];
        ExtRecordA.putShort(body, 0, t.range.firstRow);
        ExtRecordA.putShort(body, 2, t.range.lastRow);
        body[4] = (byte) t.range.firstColumn;
        body[5] = (byte) t.range.lastColumn;
        ExtRecordA.putShort(body, 6, 1 | (rowInput && !both ? 4 : 0) | (both ? 8 : 0));
        ExtRecordA.putShort(body, 8, rowInput ? t.primaryRow : t.secondaryRow);
        ExtRecordA.putShort(body, 10, rowInput ? t.primaryColumn : t.secondaryColumn);
        ExtRecordA.putShort(body, 12, both ? t.secondaryRow : 0);
        ExtRecordA.putShort(body, 14, both ? t.secondaryColumn : 0);
        setRecordType(0x236);
        setLength(body.length);
        setData(body);
    }
}
