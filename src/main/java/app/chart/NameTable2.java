package app.chart;

import java.util.ArrayList;

/**
 * The defined names of a workbook, in the order they were added. A name's scope is given as a
 * 0-based sheet index, -1 for the workbook; names match without regard to case.
 */
class NameTable2 {
    private final ArrayList<Message> names = new ArrayList<>();
    /** The book whose sheets the names refer to (null for a sheet's own table). */
    private final Workbook4 book;

    NameTable2() {
        this(null);
    }

    NameTable2(Workbook4 book) {
        this.book = book;
    }

    int getCount() {
        return names.size();
    }

    Message get(int index) {
        return names.get(index);
    }

    /**
     * The index of the name with that scope, or -1. With globalFallback, a name missing from the
     * sheet scope is looked up among the workbook names.
     */
    int indexOf(String name, int sheetIndex, boolean globalFallback) {
        for (int i = 0; i < names.size(); i++) {
            Message m = names.get(i);
            if (m.getSheetNumber() - 1 == sheetIndex && m.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return globalFallback && sheetIndex != -1 ? indexOf(name, -1, false) : -1;
    }

    /** The book-level name of that name, or null. */
    Message resolve(String name) {
        int index = indexOf(name, -1, false);
        return index < 0 ? null : names.get(index);
    }

    /** The index of the name with that scope, added first when it is not there yet. */
    int create(int sheetIndex, String name) {
        int index = indexOf(name, sheetIndex, false);
        return index != -1 ? index : append(sheetIndex, name);
    }

    /** Adds a new name with that scope and returns its index. */
    int append(int sheetIndex, String name) {
        names.add(new Message(name, sheetIndex + 1));
        return names.size() - 1;
    }

    /** Moves the row references to sheet in every name's formula by count rows from start. */
    void insertRows(int start, int count, Sheet sheet, boolean local) {
        for (Message m : names) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftRangeRefs(sheet, local, start, count, 0, 0, -1, -1, m.getFormulaData());
            }
        }
    }

    /** Moves the column references to sheet in every name's formula by count columns from start. */
    void deleteRows(int start, int count, Sheet sheet, boolean local) {
        for (Message m : names) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftColumnRangeRefs(sheet, local, start, count, 0, 0, -1, -1, m.getFormulaData());
            }
        }
    }

    /** Rows moved on the book's sheet sheetIndex: names scoped to that sheet also move their plain references. */
    void shiftNamesFrom(int sheetIndex, int start, int count) {
        Sheet sheet = book.get(sheetIndex);
        for (Message m : names) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftRangeRefs(sheet, m.getSheetNumber() - 1 == sheetIndex, start, count, 0, 0, -1, -1,
                        m.getFormulaData());
            }
        }
    }

    /** Columns moved on the book's sheet sheetIndex, as shiftNamesFrom does for rows. */
    void shiftNames(int sheetIndex, int start, int count) {
        Sheet sheet = book.get(sheetIndex);
        for (Message m : names) {
            if (m.getFormulaData() != null) {
                CodeWalker.shiftColumnRangeRefs(sheet, m.getSheetNumber() - 1 == sheetIndex, start, count, 0, 0, -1, -1,
                        m.getFormulaData());
            }
        }
    }
}
