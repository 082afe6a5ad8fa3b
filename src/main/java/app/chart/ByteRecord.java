package app.chart;

/**
 * The kind of a chart group's line that the line format after it draws (record 0x101C, 2 bytes:
 * 0 drop lines, 1 high-low lines, 2 series lines, 3 leader lines).
 */
class ByteRecord extends RecordBase2 {

    ByteRecord(byte kind) {
        setRecordType(0x101C);
        setValue(kind);
    }
}
