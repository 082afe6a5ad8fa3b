package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 510: the head of one table style, as FontStreamParser reads it: the flags (2 pivot use,
 * 4 table use), the count of its elements (4 bytes at 2) and its name from byte 6.
 */
class StyleHeaderRecord extends RecordBase {

    StyleHeaderRecord(TableStyle style) {
        recordType = 510;
        String name = style.getName() == null ? "" : style.getName();
        data = new byte[10 + name.length() * 2];
        data[0] = (byte) ((style.isPivot() ? 2 : 0) | (style.isTable() ? 4 : 0));
        System.arraycopy(ByteReader.toBytes(style.getEntries().getCount()), 0, data, 2, 4);
        CryptoHelper.writeString(data, 6, name);
    }
}
