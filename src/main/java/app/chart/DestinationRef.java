package app.chart;

/** The font of a chart text (record 0x1026, 2 bytes: the font index in the book). */
class DestinationRef extends RecordBase2 {

    DestinationRef(int fontIndex) {
        setRecordType(0x1026);
        setValue(fontIndex);
    }
}
