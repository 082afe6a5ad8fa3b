package app.chart;

/**
 * Record 461: the start of a conditional format, as RecordParser.readTiles reads it: whether it
 * applies to a pivot table (byte 4) and its areas from 8 (a count and 16 bytes an area); its rules
 * (463) follow and 462 ends it.
 */
class ConditionalFormattingRecord extends RecordBase {

    ConditionalFormattingRecord() {
        recordType = 461;
    }

    void init(ConditionalRule format) {
        int areas = format.areas == null ? 0 : format.areas.size();
        data = new byte[12 + areas * 16];
        data[4] = (byte) (format.active ? 1 : 0);
        CryptoHelper.writeBoundsList(format.areas, data, 8);
    }
}
