package app.chart;

/**
 * The sheet part of a reference as formula text: "Sheet1", "'My sheet'", "Sheet1:Sheet3", or
 * "[2]Sheet1" for a sheet of another book (books before the own entry shown one higher). The
 * caller puts the separator before the cell.
 */
final class ExternSheetFormatter {
    private ExternSheetFormatter() {
    }

    /**
     * The sheet text for entry index of the book's reference table; "#REF!" for a deleted sheet. The
     * last two arguments (a format flag and a context) are not used by this form.
     */
    static String format(int index, Workbook4 book, int format, Object context) {
        RefTable table = book.getExternSheets();
        int first = table.findSheetIndex(index);
        int last = table.get(index).lastSheet;
        int bookIndex = table.findChartIndex(index);
        String prefix = "";
        String firstName;
        String lastName;
        if (bookIndex == book.getOwnBookIndex()) {
            if (first < 0 || first >= book.getCount()) {
                return "#REF!";
            }
            firstName = book.get(first).getName();
            lastName = last != first && last < book.getCount() ? book.get(last).getName() : null;
        } else {
            String[] names = book.getExternalBooks().get(bookIndex).getSheetNames();
            if (names == null || first < 0 || first >= names.length) {
                return "#REF!";
            }
            prefix = "[" + (bookIndex < book.getOwnBookIndex() ? bookIndex + 1 : bookIndex) + "]";
            firstName = names[first];
            lastName = last != first && last < names.length ? names[last] : null;
        }
        String name = lastName == null ? firstName : firstName + ":" + lastName;
        boolean quote = IdentifierUtil.needsQuotingLegacy(firstName)
                || lastName != null && IdentifierUtil.needsQuotingLegacy(lastName);
        return quote ? "'" + prefix + name.replace("'", "''") + "'" : prefix + name;
    }
}
