package app.chart;

/**
 * The header of a sheet's data validations (434), before their records: the options and the input
 * window position as read (ValidationList.header; none for a new list: no object id, -1), then
 * the number of validation records that follow, at 14 where the legacy reader takes it.
 */
class ChunkHeaderRecord extends RecordBase2 {
    ChunkHeaderRecord() {
        setRecordType(434);
        setLength(18);
        data = new byte[18];
    }

    void fill(ValidationList validations, int count) {
        if (validations.header != null && validations.header.length >= 18) {
            System.arraycopy(validations.header, 0, data, 0, 18);
        } else {
            data[10] = (byte) 0xFF;
            data[11] = (byte) 0xFF;
            data[12] = (byte) 0xFF;
            data[13] = (byte) 0xFF;
        }
        RecordBase.putInt(data, 14, count);
    }
}
