package app.chart;

/**
 * A sheet's protection options (2151), the inverse of CellFormatFlags.parseFlags: the record
 * type again, the feature type 2 at 12, the header data size -1 at 15, then the option bits in
 * bytes 19 and 20.
 */
class SheetSettingsRecord extends RecordBase2 {
    SheetSettingsRecord() {
        setRecordType(2151);
        setLength(23);
        data = new byte[23];
        data[0] = (byte) 2151;
        data[1] = (byte) (2151 >> 8);
        data[12] = 2;
        for (int i = 15; i < 19; i++) {
            data[i] = (byte) 0xFF;
        }
    }

    /**
     * Each bit from the field parseFlags reads it into. CellFormatFlags' getters are named one
     * field on (as FlagsRecord and RecordParser.readAreas pair them): isStrikeout gives underline,
     * isShadow strikeout, isOutline shadow, isWrap outline, isMerged fill pattern, isFillPattern
     * wrap, isEditable auto size, isRotated merged, isUnderline italic, isAutoSize rotated.
     */
    void fill(CellFormatFlags flags) {
        data[19] = (byte) (bit(flags.isStrikeout(), 4) | bit(flags.isShadow(), 8) | bit(flags.isOutline(), 16)
                | bit(flags.isWrap(), 32) | bit(flags.isMerged(), 64) | bit(flags.isFillPattern(), 128));
        data[20] = (byte) (bit(flags.isHidden(), 1) | bit(flags.isLocked(), 2) | bit(flags.isEditable(), 4)
                | bit(flags.isRotated(), 8) | bit(flags.isUnderline(), 16) | bit(flags.isAutoSize(), 32)
                | bit(flags.isShowGrid(), 64));
    }

    private static int bit(boolean on, int mask) {
        return on ? mask : 0;
    }
}
