package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 536: a range users may edit on a protected sheet, as RecordParser reads it: the password
 * hash (2 bytes), the areas (a count and 16 bytes an area) and the title (a 4-byte count and
 * UTF-16LE characters).
 */
class ProtectedRangeRecord extends RecordBase {

    ProtectedRangeRecord(ProtectedRange range) {
        recordType = 536;
        int areas = range.areas == null ? 0 : range.areas.size();
        data = new byte[2 + 4 + areas * 16 + 4 + TableRecord.length(range.getTitle())];
        System.arraycopy(ByteReader.toBytes((short) range.getPassword()), 0, data, 0, 2);
        CryptoHelper.writeBoundsList(range.areas, data, 2);
        CryptoHelper.writeString(data, 6 + areas * 16, range.getTitle());
    }
}
