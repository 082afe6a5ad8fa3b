package app.chart;

/**
 * A database connection: its command type and the three texts of its database record (the
 * command, then the texts read under flag bits 2 and 1).
 */
class CellEntry extends BaseRecord {
    int type;
    String text;
    String secondaryText;
    String tertiaryText;

    CellEntry(Workbook4 owner) {
        super(owner);
    }

    void setType(int type) {
        this.type = type;
    }
}
