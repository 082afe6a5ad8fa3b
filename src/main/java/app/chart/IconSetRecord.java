package app.chart;

/**
 * Records 465 and 1052: a conditional format rule's icon set, as RecordParser reads them: the set
 * (4 bytes) and the flags (2 value hidden, 4 reversed), at 0 and 4, or in the extension block
 * (1052) at 4 and 8. Its thresholds follow; 466 or 1155 ends it.
 */
class IconSetRecord extends RecordBase {
    private final boolean extended;

    IconSetRecord(boolean extended) {
        this.extended = extended;
        recordType = extended ? 1052 : 465;
    }

    /** The set's own type (listLevel): custom icons follow in 1112 records, not as type 21. */
    void init(NumberingFormat icons) {
        int at = extended ? 4 : 0;
        data = new byte[at + 8];
        putInt(data, at, icons.listLevel);
        data[at + 4] = (byte) ((icons.isEnabled() ? 0 : 2) | (icons.readOnly ? 4 : 0));
    }
}
