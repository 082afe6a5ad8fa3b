package app.chart;

/** An up or down bar of a chart group (record 0x103D, 2 bytes: the gap between bars, percent). */
class TypeRecord extends RecordBase2 {

    TypeRecord(int gap) {
        setRecordType(0x103D);
        setValue(gap);
    }
}
