package app.chart;

/** A sheet's default row height (549): the option flags, then the height in twips. */
class SourceFileRecord extends RecordBase2 {
    SourceFileRecord() {
        setRecordType(549);
        setLength(4);
        data = new byte[4];
    }

    void fill(int flags, int height) {
        data[0] = (byte) flags;
        data[1] = (byte) (flags >> 8);
        data[2] = (byte) height;
        data[3] = (byte) (height >> 8);
    }
}
