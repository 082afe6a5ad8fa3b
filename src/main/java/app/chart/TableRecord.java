package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 343: the start of a table part: its range (first row, last row, first column, last
 * column), kind, id, header row count, whether the totals row shows and its flags (4 bytes each),
 * then its name and its default name (each a 4-byte count and UTF-16LE characters; -1 for none).
 */
class TableRecord extends RecordBase {

    TableRecord(Table2 table) {
        recordType = 343;
        String name = table.getName();
        String defaultName = table.getDefaultName();
        data = new byte[44 + length(name) + length(defaultName)];
        int[] values = {table.getFirstRow(), table.getLastRow(), table.getFirstColumn(),
            table.getLastColumn(), table.getKind(), table.getIndex(), table.getHeaderRowCount(),
            table.isTotalsRowShown() ? 1 : 0};
        int pos = 0;
        for (int value : values) {
            System.arraycopy(ByteReader.toBytes(value), 0, data, pos, 4);
            pos += 4;
        }
        System.arraycopy(ByteReader.toBytes(table.getFlags()), 0, data, pos, 4);
        pos = CryptoHelper.writeString(data, pos + 4, name);
        CryptoHelper.writeString(data, pos, defaultName);
    }

    /** The bytes a string takes after its count. */
    static int length(String text) {
        return text == null ? 0 : text.length() * 2;
    }
}
