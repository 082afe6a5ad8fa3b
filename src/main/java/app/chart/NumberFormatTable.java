package app.chart;

/**
 * The number formats of a book by id (Workbook3.getFormatTable): register gives a pattern the id
 * of the book's format with that code, adding a custom format (ids from 164 on) for a new code.
 */
class NumberFormatTable {
    private static final int FIRST_CUSTOM_ID = 164;
    private final Workbook4 book;

    NumberFormatTable(Workbook4 book) {
        this.book = book;
    }

    int register(NumberPattern pattern) {
        String code = pattern.getPattern();
        int next = FIRST_CUSTOM_ID;
        for (FormatEntry entry : book.getNumberFormats()) {
            if (code != null && code.equals(entry.getFormatString())) {
                return entry.getCode();
            }
            next = Math.max(next, entry.getCode() + 1);
        }
        book.getNumberFormats().add(new FormatEntry(next, code));
        return next;
    }
}
