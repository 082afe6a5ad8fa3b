package app.chart;

/**
 * A web query connection: its scope state, code, the three texts of its web record (read under
 * flag bits 4, 1 and 2) and the list of tables it imports (ValueEntry: a name, an index or a
 * blank).
 */
class FormulaEntry extends BaseRecord {
    int state;
    short code;
    String text;
    String secondaryText;
    String tertiaryText;
    BaseTokenList<ValueEntry> entries;

    FormulaEntry(Workbook4 owner) {
        super(owner);
    }

    void setState(int state) {
        this.state = state;
    }

    /** The imported tables, made on first use. */
    BaseTokenList<ValueEntry> getValues() {
        if (entries == null) {
            entries = new BaseTokenList<>();
        }
        return entries;
    }
}
