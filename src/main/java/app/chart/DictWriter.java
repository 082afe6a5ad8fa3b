package app.chart;

/** How far the slices of a pie series stand out (record 0x100B, 2 bytes: percent of the radius). */
class DictWriter extends RecordBase2 {

    DictWriter() {
        setRecordType(0x100B);
        setValue(0);
    }
}
