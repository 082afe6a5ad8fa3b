package app.chart;

/** An axis (record 0x101D, 18 bytes): its kind (0 category, 1 value, 2 series), then 16 reserved bytes. */
class BeginRecord extends RecordBase2 {

    BeginRecord(byte kind) {
        setRecordType(0x101D);
        setDataLength(18);
        data = new byte[18];
        data[0] = kind;
    }
}
