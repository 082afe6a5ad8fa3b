package app.chart;

/**
 * Converts a connection's type between the stored code and the code the model hands out. The
 * slice holds no table that tells the two apart, so both directions keep the code as it is.
 */
class EnumCodec {
    private EnumCodec() {
    }

    static int decode(int stored) {
        return stored;
    }

    static int encode(int type) {
        return type;
    }

    /**
     * A new connection of the stored type, owned by book: 4 (web query) a FormulaEntry, 6 (text
     * file) a CodePageTable, any other type a CellEntry (database).
     */
    static BaseRecord createRecord(int stored, Workbook4 book) {
        BaseRecord record;
        switch (decode(stored)) {
            case 4:
                record = new FormulaEntry(book);
                break;
            case 6:
                record = new CodePageTable(book);
                break;
            default:
                record = new CellEntry(book);
        }
        return record;
    }
}
