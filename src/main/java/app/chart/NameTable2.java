package app.chart;

/**
 * The defined names of a workbook, in the order they were added (the book's one name list: name
 * tokens hold an entry's 1-based index). A name's scope is given as a 0-based sheet index, -1 for
 * the workbook; names match without regard to case.
 */
class NameTable2 extends DefinedNameList {
    /** The book whose sheets the names refer to (null for a sheet's own table). */
    private final Workbook4 book;

    NameTable2() {
        this(null);
    }

    NameTable2(Workbook4 book) {
        this.book = book;
    }

    /** The book-level name of that name, or null. */
    NameDefinition resolve(String name) {
        int index = indexOf(name, -1, false);
        return index < 0 ? null : items.get(index);
    }

    /** The index of the name with that scope, added first when it is not there yet. */
    int create(int sheetIndex, String name) {
        int index = indexOf(name, sheetIndex, false);
        return index != -1 ? index : append(sheetIndex, name);
    }

    /** Adds a new name with that scope and returns its index. */
    int append(int sheetIndex, String name) {
        items.add(new DefinedName(name, sheetIndex + 1));
        return items.size() - 1;
    }

    /** Moves the row references to sheet in every name's formula by count rows from start. */
    void insertRows(int start, int count, Sheet sheet, boolean local) {
        for (NameDefinition m : items) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftRangeRefs(sheet, local, start, count, 0, 0, -1, -1, m.getFormulaData());
            }
        }
    }

    /** Moves the column references to sheet in every name's formula by count columns from start. */
    void deleteRows(int start, int count, Sheet sheet, boolean local) {
        for (NameDefinition m : items) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftColumnRangeRefs(sheet, local, start, count, 0, 0, -1, -1, m.getFormulaData());
            }
        }
    }

    /** Rows moved on the book's sheet sheetIndex: names scoped to that sheet also move their plain references. */
    void shiftNamesFrom(int sheetIndex, int start, int count) {
        Sheet sheet = book.get(sheetIndex);
        for (NameDefinition m : items) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftRangeRefs(sheet, m.getSheetNumber() - 1 == sheetIndex, start, count, 0, 0, -1, -1,
                        m.getFormulaData());
            }
        }
    }

    /** Columns moved on the book's sheet sheetIndex, as shiftNamesFrom does for rows. */
    void shiftNames(int sheetIndex, int start, int count) {
        Sheet sheet = book.get(sheetIndex);
        for (NameDefinition m : items) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftColumnRangeRefs(sheet, m.getSheetNumber() - 1 == sheetIndex, start, count, 0, 0, -1, -1,
                        m.getFormulaData());
            }
        }
    }
}
