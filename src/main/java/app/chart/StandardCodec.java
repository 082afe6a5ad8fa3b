package app.chart;

/**
 * The formula text reader of a book (SwitchingStringCodec's standard helper): turns a stored
 * formula's tokens into its text through FormulaTextDecoder. mode is the reading mode the book
 * sets; begin and finish bracket a run of reads.
 */
class StandardCodec {
    int mode;
    private FormulaTextDecoder decoder;

    StandardCodec(Workbook4 book) {
        this.decoder = new FormulaTextDecoder(book);
    }

    /**
     * The text of the tokens in data: type is the first token's offset (-1: a 4-byte length comes
     * first), limit their length (-1: to the end), offset and length the row and column the
     * relative references are read from, flag whether the formula is shared. extraFlag is not
     * used by this reader.
     */
    String decode(int type, int limit, byte[] data, int offset, int length, boolean flag, boolean extraFlag) {
        return decoder.decode(type, limit, data, offset, length, flag);
    }

    void begin() {
    }

    void finish() {
    }

    void release() {
        decoder = null;
    }
}
