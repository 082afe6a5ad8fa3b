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

    void init(IconSet icons) {
        int at = extended ? 4 : 0;
        data = new byte[at + 8];
        putInt(data, at, icons.getType());
        data[at + 4] = (byte) ((icons.isShowValue() ? 0 : 2) | (icons.reversed ? 4 : 0));
    }
}
