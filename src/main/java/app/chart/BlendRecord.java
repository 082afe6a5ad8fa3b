package app.chart;

/** The end of a custom view's records (427), with its valid flag set. */
class BlendRecord extends RecordBase2 {
    BlendRecord() {
        setRecordType(427);
        setValue(1);
    }
}
