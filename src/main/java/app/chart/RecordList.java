package app.chart;

/**
 * The values of a values filter column: the texts shown (String) and the date groups
 * (DateFilter), in the order read, and whether blank cells are shown too (written as the list's
 * terminator entry).
 */
class RecordList extends BaseTokenList<Object> {
    /** The calendar the date groups are counted in. */
    int calendarType;
    private boolean blank;

    void addValue(String text) {
        add(text);
    }

    void addDateGroup(DateFilter group) {
        add(group);
    }

    void setBlank(boolean blank) {
        this.blank = blank;
    }

    /** Blank cells pass the filter. */
    boolean hasTerminator() {
        return blank;
    }

    /** Blank cells are listed too, which the two-condition filter record cannot carry. */
    boolean hasReferences() {
        return hasTerminator();
    }
}
