package app.chart;

/**
 * The head of one pivot table format (record 0xFB): whether the format applies (the format's
 * state) and the length of its cell format record that follows.
 */
class PartRecord extends RecordBase2 {
    private final PivotFormat format;
    private byte[] source;

    PartRecord(PivotFormat format) {
        this.format = format;
        setRecordType(0xFB);
    }

    /** The body of the cell format record the head announces. */
    void setSource(byte[] source) {
        this.source = source;
    }

    @Override
    void write(RecordVisitor visitor) {
        int length = source == null ? 0 : source.length;
        data = new byte[] {format.state, 0, (byte) length, (byte) (length >> 8)};
        setLength(4);
        super.write(visitor);
    }
}
