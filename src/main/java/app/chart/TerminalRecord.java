package app.chart;

/**
 * The extension of a conditional format rule (2171), as Session.readFormulaRecord reads it: after
 * the 12-byte future record header, whether a CF12 rule record follows (byte 12), the format's id
 * (bytes 16-17); for a classic rule its position in the format (18-19), operator (20, the rule
 * record's code), template (21: 0 cell value, 1 formula), priority (22-23), flags (24: 1 the
 * extension is in use, 2 stop if true), no own format (25) and 17 bytes of template parameters.
 */
class TerminalRecord extends RecordBase2 {

    TerminalRecord() {
        setRecordType(2171);
        data = new byte[18];
        setLength(data.length);
        put(0, 2171);
        data[12] = 1;
    }

    /** The extension of a rule written as a CF12 record (which follows it), for the format id. */
    void setIndex(int formatId) {
        put(16, formatId);
    }

    /** The extension of a classic rule record. */
    void fill(Chunk chunk) {
        data = new byte[43];
        setLength(data.length);
        put(0, 2171);
        put(16, chunk.index);
        put(18, chunk.position);
        data[20] = ChunkRecord.mapType(chunk.entry.operator);
        data[21] = (byte) chunk.entry.kind;
        put(22, chunk.entry.getPriority());
        data[24] = (byte) (1 | (chunk.entry.isStopIfTrue() ? 2 : 0));
    }

    private void put(int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
    }
}
