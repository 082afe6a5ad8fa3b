package app.chart;

/**
 * Which line of an axis the line format after it draws (record 0x1021, 2 bytes: 0 the axis line,
 * 1 major gridlines, 2 minor gridlines, 3 the walls or floor).
 */
class RefRecord extends RecordBase2 {

    RefRecord(byte kind) {
        setRecordType(0x1021);
        setValue(kind);
    }
}
