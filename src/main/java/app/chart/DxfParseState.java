package app.chart;

/**
 * A differential format while its property list is read: the format, the font it edits, and
 * the record's flags (extended: new-style borders; active: the format is used).
 */
class DxfParseState {
    final TableStyleElement format;
    boolean extended;
    boolean active;

    DxfParseState(Workbook4 workbook) {
        format = new TableStyleElement(workbook);
    }

    Annotation2 getFont() {
        return format.getFont();
    }
}
