/*
 * A DateSink entry with a public type code and a bit set of flags; the flags decide its encoded
 * size and whether its date suits a workbook's date system.
 */
package app.chart;

class ColumnSpec extends DateSink {
    private int flags;
    public int type;

    @Override
    public int getType() {
        return type;
    }

    public void addFlag(int flags) {
        this.flags |= flags;
    }

    public boolean isValidFor(FormatContext formatContext) {
        // Type 4 fits only workbooks that do not use the 1904 date system, and without flag 1 any
        // value fits. With flag 1, years before 1900 never fit, and 1900 to 1903 fail under 1904.
        if (type == 4) return !formatContext.isDate1904();
        if (!hasFlag(1)) {
            return true;
        }
        int year = ((CalendarDate) getValue()).getYear();
        if (year < 1904 && (formatContext.isDate1904() || year < 1900)) return false;
        return true;
    }

    @Override
    public int getSize() {
        // Examples: flags 0x21 give 22, 0x01 gives 14, 0x100 gives 18 and 0x20 alone gives 20,
        // since 0xE0 bits count only alongside a 0x21F bit.
        if ((flags & 0x21F) != 0) {
            if ((flags & 0xE0) != 0) return 22;
            return 14;
        }
        if ((flags & 0x100) != 0) return 18;
        return 20;
    }

    public boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }

    @Override
    public void reset() {
        super.reset();
        flags = 0;
    }
}
