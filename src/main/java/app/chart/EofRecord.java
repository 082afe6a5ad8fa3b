package app.chart;

/** The end of a substream (10), without a body. */
class EofRecord extends RecordBase2 {
    EofRecord() {
        setRecordType(10);
    }
}
