package app.chart;

/** A sheet's default column width (85) in characters. */
class ColumnCountRecord extends RecordBase2 {
    ColumnCountRecord(int width) {
        setRecordType(85);
        setValue(width);
    }
}
