package app.chart;

import java.util.Arrays;

/**
 * The workbook's table of sheet references: each entry is a book index with a first and a last
 * sheet index, and formulas refer to an entry by its position. A reference to a book as a whole
 * (its names) uses sheet 65534 at both ends.
 */
class RefTable {

    /** Sheet index that stands for a whole book rather than a sheet of it. */
    static final int WHOLE_BOOK = 65534;
    /** Sheet index that stands for a deleted sheet. */
    static final int DELETED_SHEET = 65535;

    private int[] books = new int[8];
    private int[] firstSheets = new int[8];
    private int[] lastSheets = new int[8];
    private int count;

    int getCount() {
        return count;
    }

    /** The entry at index as a reference. */
    ExternalSheetRef get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count);
        }
        return new ExternalSheetRef(books[index], firstSheets[index], lastSheets[index]);
    }

    /** The position of the entry equal to ref, or -1. */
    int indexOf(ExternalSheetRef ref) {
        return indexOf(ref.bookIndex, ref.firstSheet, ref.lastSheet);
    }

    /** The position of the entry for book and the sheets first to last, or -1. */
    int indexOf(int book, int first, int last) {
        for (int i = 0; i < count; i++) {
            if (books[i] == book && firstSheets[i] == first && lastSheets[i] == last) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the entry; a missing entry is added when add is set, else gives -1. */
    int find(int book, int first, int last, boolean add) {
        int index = indexOf(book, first, last);
        return index >= 0 || !add ? index : append(book, first, last);
    }

    int findOrAdd(int book, int first, int last, boolean add) {
        return find(book, first, last, add);
    }

    /** findOrAdd under the name the OLE link code uses. */
    int addLink(int book, int first, int last, boolean add) {
        return find(book, first, last, add);
    }

    /** The book index of the entry at index (getBookIndex under the OLE link code's name). */
    int indexOf(int index) {
        return getBookIndex(index);
    }

    int findOrAddRangeRef(int book, int first, int last, boolean add) {
        return find(book, first, last, add);
    }

    /** The entry that refers to book as a whole. */
    int bookRef(int book, boolean add) {
        return find(book, WHOLE_BOOK, WHOLE_BOOK, add);
    }

    int addSelfRef(int book, boolean add) {
        return bookRef(book, add);
    }

    int findRefIndex(int book, boolean add) {
        return bookRef(book, add);
    }

    /** The entry for a sheet of book that no longer exists (formulas show #REF!). */
    int addErrorRef(int book, boolean add) {
        return find(book, DELETED_SHEET, DELETED_SHEET, add);
    }

    /** Drops every entry (a reader refills the table from the file). */
    void clear() {
        count = 0;
    }

    /** Appends an entry even when an equal one exists (a file's entries keep their positions). */
    int append(int book, int first, int last) {
        if (count == books.length) {
            books = Arrays.copyOf(books, count * 2);
            firstSheets = Arrays.copyOf(firstSheets, count * 2);
            lastSheets = Arrays.copyOf(lastSheets, count * 2);
        }
        books[count] = book;
        firstSheets[count] = first;
        lastSheets[count] = last;
        return count++;
    }

    /** Points the entry at index to the sheets first to last. */
    void setSheets(int index, int first, int last) {
        firstSheets[index] = first;
        lastSheets[index] = last;
    }

    /** The position of the entry for book and the sheets first to last, added when missing. */
    int add(int book, int first, int last) {
        return find(book, first, last, true);
    }

    int addRangeRef(int book, int first, int last) {
        return add(book, first, last);
    }

    int addSheetRef(int book, int sheet) {
        return add(book, sheet, sheet);
    }

    /** The positions of the entries that refer to the one sheet of book. */
    int[] findSheetRefs(int book, int sheet) {
        int[] found = new int[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (books[i] == book && firstSheets[i] == sheet && lastSheets[i] == sheet) {
                found[n++] = i;
            }
        }
        return Arrays.copyOf(found, n);
    }

    int findRangeRef(int book, int first, int last) {
        return indexOf(book, first, last);
    }

    ExternalSheetRef getRef(int index) {
        return get(index);
    }

    /** The book index of the entry at index. */
    int getBookIndex(int index) {
        return books[index];
    }

    int getSupBookIndex(int index) {
        return getBookIndex(index);
    }

    ExternalSheetRef getEntry(int index) {
        return get(index);
    }

    /** Whether the entry at index is of sheet's own book and its sheets include sheet. */
    boolean refersToSheet(int index, Sheet sheet) {
        return index >= 0 && index < count && books[index] == sheet.getWorkbook().getBookIndex()
                && firstSheets[index] <= sheet.getIndex() && sheet.getIndex() <= lastSheets[index];
    }

    /** Whether the entry at index points outside book (to another book's sheets or names). */
    boolean refersToBook(int index, Workbook4 book) {
        return books[index] != book.getBookIndex();
    }

    /** The first sheet of the entry at index, or -1 when there is no such entry. */
    int findSheetIndex(int index) {
        return index >= 0 && index < count ? firstSheets[index] : -1;
    }

    /** The external book the entry at index points to, or -1 when there is no such entry. */
    int findChartIndex(int index) {
        return index >= 0 && index < count ? books[index] : -1;
    }

    /** The first sheet of the entry at index when it is of the given book, else -1. */
    int getSheetIndex(int index, int book) {
        return index >= 0 && index < count && books[index] == book ? firstSheets[index] : -1;
    }

    /** The entry for one sheet of book, added when missing. */
    int indexOf(int book, int sheet) {
        return find(book, sheet, sheet, true);
    }

    /**
     * The entry a sheet reference stored in a formula of the book names, as the token readers hand
     * it to CellRef2's extern references (which look the entry up): the stored index is the entry's
     * position.
     */
    int toSheetIndex(int index) {
        return index;
    }
}
