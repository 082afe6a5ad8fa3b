package app.chart;

/**
 * Tests the relative-reference bits of a token's flag byte: bit 7 marks a relative row, bit 6 a
 * relative column.
 */
final class CodeFlags {
    private CodeFlags() {
    }

    /** True when the row is relative (bit 7 set). */
    static boolean isRowRelative(byte flags) {
        return (flags & 0x80) != 0;
    }

    /** True when the column is relative (bit 6 set). */
    static boolean isColumnRelative(byte flags) {
        return (flags & 0x40) != 0;
    }
}
