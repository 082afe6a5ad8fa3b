package app.chart;

/**
 * Where one part of a series or chart text takes its data (record 0x1051): the part (byte 0:
 * 0 title, 1 values, 2 categories, 3 bubble sizes), the source (byte 1: 0 automatic, 1 literal
 * text, 2 a reference), flags (bytes 2-3: 1 own number format), the number format (4-5), the
 * formula length (6-7) and the formula tokens.
 */
class ObjectRef extends RecordBase2 {

    ObjectRef() {
        setRecordType(0x1051);
        setKind(0);
    }

    /** An automatic source for part kind. */
    void setKind(int kind) {
        setParts(kind, 1, null);
    }

    /** The automatic title source of a text that is not linked. */
    void clear() {
        setKind(0);
    }

    private void setParts(int kind, int source, byte[] tokens) {
        int n = tokens == null ? 0 : tokens.length;
        setDataLength(8 + n);
        data = new byte[8 + n];
        data[0] = (byte) kind;
        data[1] = (byte) source;
        data[6] = (byte) n;
        data[7] = (byte) (n >> 8);
        if (n > 0) {
            System.arraycopy(tokens, 0, data, 8, n);
        }
    }

    /** Writes part kind as the reference parser holds. */
    void writeParsed(byte kind, SeriesParser parser, int objNum, RecordVisitor out, int format) {
        byte[] tokens = parser == null ? null : parser.tokens;
        setParts(kind, tokens == null ? 1 : 2, tokens);
        data[4] = (byte) format;
        data[5] = (byte) (format >> 8);
        write(out);
    }

    /** The title source of a data label: its linked formula when it has one. */
    void configure(ElementWriter element, Workbook4 book, byte[] tokens) {
        setParts(0, tokens == null ? 1 : 2, tokens);
    }

    /**
     * Writes the four sources of a series: its title (literal text or a reference), its values,
     * its categories and its bubble sizes.
     */
    void writeSheetReference(Workbook2 chart, Series series, Workbook4 book, int objNum, RecordVisitor out) {
        Object title = series.value;
        if (title instanceof byte[]) {
            setParts(0, 2, (byte[]) title);
        } else {
            setParts(0, 1, null);
        }
        write(out);
        // A literal title follows its source as a series text, as a trend line's name does.
        if (title instanceof String) {
            new SeriesTextRecord((String) title).write(out);
        }
        writeParsed((byte) 1, series.getNameRef(), objNum, out, 0);
        writeParsed((byte) 2, series.getCategoryRef(), objNum, out, 0);
        writeParsed((byte) 3, series.getValueRef(), objNum, out, 0);
    }
}
