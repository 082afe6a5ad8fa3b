package app.chart;

/**
 * A number format: its code (the index it has in the workbook's format table) and pattern, with
 * the variants a named style can carry (a duration pattern and an alternative pattern). The
 * registered ids of the variants are kept here once known, -1 before.
 */
class FormatEntry {

    int code;
    String pattern;
    String altPattern;
    String durationPattern;
    int patternId = -1;
    int altPatternId = -1;
    int durationPatternId = -1;
    /** The format object that each variant's pattern is put into before it is registered. */
    NumberPattern format = new NumberPattern();
    /** The entry's bit set (CellStyle copies it; empty until set). */
    final Band bits = new Band(false);

    FormatEntry(int code, String pattern) {
        this.code = code;
        this.pattern = pattern;
    }

    /** An entry filled later by setData. */
    FormatEntry() {
    }

    /** Takes the code (bytes 0-1) and the pattern string (from byte 2) of a format record body. */
    void setData(byte[] data) {
        code = ((data[1] & 0xFF) << 8) | (data[0] & 0xFF);
        pattern = StringCodec.readString(data, 2);
    }

    /** Takes the pattern and the code (a number format record of the binary style sheet). */
    void set(String pattern, int code) {
        this.pattern = pattern;
        this.code = code;
    }

    int getCode() {
        return code;
    }

    int getIndex() {
        return getCode();
    }

    String getFormatString() {
        return pattern;
    }

    int getFormatId() {
        return code;
    }

    /** The same id and pattern (the books are those the two formats belong to). */
    boolean isSameAs(FormatEntry other, Workbook3 book, Workbook3 otherBook) {
        return other != null && code == other.code && java.util.Objects.equals(pattern, other.pattern);
    }
}
