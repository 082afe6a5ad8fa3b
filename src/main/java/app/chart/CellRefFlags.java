package app.chart;

/**
 * The relative-reference bits of a cell reference token, read from the high byte of its column
 * word: bit 7 marks a relative row, bit 6 a relative column.
 */
final class CellRefFlags {
    private CellRefFlags() {
    }

    static boolean isRowRelative(byte flags) {
        return (flags & 0x80) != 0;
    }

    static boolean isColumnRelative(byte flags) {
        return (flags & 0x40) != 0;
    }
}
