package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A text connection's import settings (record 538): the flag bits with the code page index in
 * bits 2-11, the delimiter, the version, the decimal and group separators and the prefix text.
 */
class ChartSeriesRecord extends RecordBase {

    ChartSeriesRecord(CodePageTable table) {
        recordType = 538;
        data = new byte[16 + (table.prefix == null ? 0 : table.prefix.length() * 2)];
        int flags = table.flags3 & ~0xffc | CodePageTable.codePageToIndex(table.codePage) << 2 & 0xffc;
        System.arraycopy(ByteReader.toBytes(flags), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes((short) table.delimiter), 0, data, 4, 2);
        System.arraycopy(ByteReader.toBytes(table.version), 0, data, 6, 4);
        data[10] = (byte) table.decimalSeparator;
        data[11] = (byte) table.groupSeparator;
        CryptoHelper.writeString(data, 12, table.prefix);
    }
}
