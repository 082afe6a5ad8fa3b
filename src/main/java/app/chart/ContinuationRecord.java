package app.chart;

/**
 * Record 2066 (0x812): carries on the body of a feature record whose data does not fit into one
 * record. The body starts with the same 0x812 type in its own header.
 */
class ContinuationRecord extends RecordBase2 {

    ContinuationRecord() {
        setRecordType(0x812);
    }
}
