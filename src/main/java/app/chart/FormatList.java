package app.chart;

/**
 * A list of cell formats of a book in file order (the differential formats that conditional
 * formats and table styles refer to by index).
 */
class FormatList extends ListBase<TableStyleElement> {

    void add(TableStyleElement format) {
        items.add(format);
    }

    /** The position of format in the list, or -1. */
    int indexOf(TableStyleElement format) {
        return items.indexOf(format);
    }

    /** Drops every format (the book's defaults are built again by its reader). */
    void resetDefaults() {
        items.clear();
    }
}
