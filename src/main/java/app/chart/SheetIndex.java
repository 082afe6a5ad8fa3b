package app.chart;

import app.chart.common.util.ByteReader;
import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.StringUtils;

/**
 * The sheet part of a 3-D reference or of a name of another sheet or book, while a formula is
 * compiled. Resolved, it is an entry of the book's reference table (its index). Pending, it holds
 * the book and sheets as the formula names them (a book index with sheet indexes or sheet names,
 * or a book name), and the entry is made when the token is written in the narrow layout. The
 * wide layout (extended format) writes the book and the sheets into the token's extra data:
 * the book as a string (or 1 and a spare byte for the own book), then each sheet as 0 and a
 * 2-byte index or 1 and a string, the second one 2 when there is none.
 */
class SheetIndex {
    /** Book index of a pending reference to the own book's names (selfBookRef). */
    private static final int SELF_BOOK = -3;

    private final int index;
    /** The reference as written in the formula. */
    private final String text;
    private final int book;
    private final String bookName;
    private final int firstSheet;
    private final int lastSheet;
    private final String firstName;
    private final String lastName;
    /** Written to the extra data of the wide layout. */
    private boolean external;
    /** In the wide layout, the sheet part of a name: the book and one sheet name. */
    private boolean nameForm;

    private SheetIndex(int index, String text, int book, String bookName, int firstSheet, int lastSheet,
            String firstName, String lastName) {
        this.index = index;
        this.text = text;
        this.book = book;
        this.bookName = bookName;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** The entry at index of the reference table. */
    static SheetIndex of(short index) {
        return new SheetIndex(index & 0xffff, null, -1, null, -1, -1, null, null);
    }

    static SheetIndex fromIndex(short index) {
        return of(index);
    }

    /** Sheets first to last of the book at bookIndex, by their indexes. */
    static SheetIndex pendingByIndexes(String ref, int bookIndex, int first, int last) {
        return new SheetIndex(-1, ref, bookIndex, null, first, last, null, null);
    }

    /** Sheets of the book at bookIndex by name; lastSheet may be empty. */
    static SheetIndex pendingByNames(String ref, int bookIndex, String firstSheet, String lastSheet) {
        return new SheetIndex(-1, ref, bookIndex, null, -1, -1, firstSheet, lastSheet);
    }

    /** Sheets of a book the book list does not hold yet, by its name. */
    static SheetIndex pendingByBook(String ref, String bookName, String firstSheet, String lastSheet) {
        return new SheetIndex(-1, ref, -1, bookName, -1, -1, firstSheet, lastSheet);
    }

    /** The own book as a whole (its names). */
    static SheetIndex selfBookRef() {
        return new SheetIndex(-1, null, SELF_BOOK, null, RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK, null, null);
    }

    /** The sheet part of the wide layout's extra data, data[start..start+length). */
    static SheetIndex fromBytes(byte[] data, int start, int length) {
        int[] pos = {start};
        String bookName = null;
        if (data[pos[0]] == 1) {
            pos[0] += 2;
        } else {
            bookName = readString(data, pos);
        }
        Object first = readSheet(data, pos);
        Object last = pos[0] < start + length ? readSheet(data, pos) : null;
        int book = bookName == null ? SELF_BOOK : -1;
        if (first instanceof Integer) {
            int firstIndex = (Integer) first;
            int lastIndex = last instanceof Integer ? (Integer) last : firstIndex;
            return new SheetIndex(-1, null, book, bookName, firstIndex, lastIndex, null, null);
        }
        return new SheetIndex(-1, null, book, bookName, -1, -1, (String) first, last instanceof String ? (String) last : null);
    }

    private static Object readSheet(byte[] data, int[] pos) {
        byte kind = data[pos[0]++];
        if (kind == 0) {
            int sheet = ByteReader.readShort(data, pos[0]) & 0xffff;
            pos[0] += 2;
            return sheet;
        }
        return kind == 1 ? readString(data, pos) : null;
    }

    private static String readString(byte[] data, int[] pos) {
        int length = ByteReader.readShort(data, pos[0]) & 0xffff;
        boolean wide = data[pos[0] + 2] != 0;
        StringBuilder sb = new StringBuilder(length);
        int at = pos[0] + 3;
        for (int i = 0; i < length; i++) {
            sb.append(wide ? (char) (ByteReader.readShort(data, at + 2 * i) & 0xffff) : (char) (data[at + i] & 0xff));
        }
        pos[0] = at + (wide ? 2 * length : length);
        return sb.toString();
    }

    boolean isUnresolved() {
        return index < 0;
    }

    /** 1 when the reference names a sheet of the formula's own book, 2 for another book. */
    int getScope(ParseContext context) {
        int self = context.workbook.getSelfBookIndex();
        if (index >= 0) {
            return context.workbook.getRefTable().getBookIndex(index) == self ? 1 : 2;
        }
        return bookName == null && (book == SELF_BOOK || book == self) ? 1 : 2;
    }

    /** The entry of the reference table (resolved only). */
    int getIndex() {
        return index;
    }

    /** The resolved form: the entry is found, or added with the book and sheet names it needs. */
    SheetIndex resolve(ParseContext context) {
        if (index >= 0) {
            return this;
        }
        Workbook4 workbook = context.workbook;
        int bookIndex = book == SELF_BOOK ? workbook.getSelfBookIndex() : book;
        if (bookIndex < 0) {
            bookIndex = context.findBook(bookName, true, firstName);
            if (bookIndex == -2) {
                return context.newErrorSheetRef();
            }
        }
        int first = firstSheet;
        int last = lastSheet;
        if (first < 0) {
            if (StringUtils.isEmpty(firstName)) {
                first = RefTable.WHOLE_BOOK;
                last = RefTable.WHOLE_BOOK;
            } else {
                first = sheetOf(workbook, bookIndex, firstName);
                last = StringUtils.isEmpty(lastName) ? first : sheetOf(workbook, bookIndex, lastName);
            }
        }
        return of((short) workbook.getRefTable().findOrAdd(bookIndex, first, last, true));
    }

    /** The index of the named sheet of the book; a sheet name another book lacks is added to it. */
    private static int sheetOf(Workbook4 workbook, int bookIndex, String name) {
        if (bookIndex == workbook.getSelfBookIndex()) {
            int sheet = workbook.getSheetIndex(name);
            return sheet < 0 ? RefTable.DELETED_SHEET : sheet;
        }
        ChartData3 externBook = workbook.getExternBooks().get(bookIndex);
        String[] names = externBook.getSheetNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (StringUtils.equalsIgnoreCase(names[i], name)) {
                    return i;
                }
            }
        }
        externBook.addSheetName(name);
        return externBook.getSheetNames().length - 1;
    }

    /** The type of the book referred to: 0 another book, 1 this book, 2 add-ins, 3 and 4 DDE/OLE links. */
    int typeOf(ParseContext context) {
        Workbook4 workbook = context.workbook;
        int bookIndex = index >= 0 ? workbook.getRefTable().get(index).bookIndex & 0xffff
                : book == SELF_BOOK ? workbook.getSelfBookIndex() : book;
        if (bookIndex < 0) {
            return 0;
        }
        if (bookIndex == workbook.getSelfBookIndex()) {
            return 1;
        }
        return workbook.getExternBooks().get(bookIndex).getType();
    }

    int getBookType(ParseContext context) {
        return typeOf(context);
    }

    /** This reference as written in the extra data of the wide layout. */
    SheetIndex toExternal(ParseContext context) {
        SheetIndex copy = new SheetIndex(index, text, book, bookName, firstSheet, lastSheet, firstName, lastName);
        copy.external = true;
        return copy;
    }

    /** This reference as the sheet part of a name in the wide layout (the book and a sheet name). */
    SheetIndex prepareExternal(ParseContext context) {
        SheetIndex copy = toExternal(context);
        copy.nameForm = true;
        return copy;
    }

    /** Counts the extra data of the wide layout in buffer.length. */
    void measure(ParseContext context, ChunkBuffer buffer) {
        buffer.length += externalBytes(context).length;
    }

    /**
     * Writes the sheet part: the 2-byte entry at buffer.offset (the entry is made when pending), or
     * in the wide layout the book and sheets at buffer.length (buffer.offset then only moves past
     * the two bytes). Returns the form written.
     */
    SheetIndex write(ParseContext context, ChunkBuffer buffer) {
        if (external) {
            byte[] bytes = externalBytes(context);
            System.arraycopy(bytes, 0, buffer.data, buffer.length, bytes.length);
            buffer.length += bytes.length;
            buffer.offset += 2;
            return this;
        }
        SheetIndex resolved = resolve(context);
        buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) resolved.index);
        return resolved;
    }

    private byte[] externalBytes(ParseContext context) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Workbook4 workbook = context.workbook;
        int bookIndex = book;
        int first = firstSheet;
        int last = lastSheet;
        if (index >= 0) {
            ExternalSheetRef entry = workbook.getRefTable().get(index);
            bookIndex = entry.bookIndex & 0xffff;
            first = entry.firstSheet & 0xffff;
            last = entry.lastSheet & 0xffff;
        }
        String name = bookName;
        if (name == null && bookIndex >= 0 && bookIndex != workbook.getSelfBookIndex()) {
            name = workbook.getExternBooks().get(bookIndex).getPath();
        }
        if (name == null) {
            out.write(1);
            out.write(0);
        } else {
            writeString(out, name);
        }
        if (nameForm) {
            String sheet = firstName;
            if (first >= 0 && first != RefTable.WHOLE_BOOK) {
                String[] names = bookIndex >= 0 && bookIndex != workbook.getSelfBookIndex()
                        ? workbook.getExternBooks().get(bookIndex).getSheetNames() : null;
                sheet = names != null ? (first < names.length ? names[first] : "") : first < workbook.getCount() ? workbook.get(first).getName() : "";
            }
            out.write(1);
            writeString(out, sheet);
            return out.toByteArray();
        }
        if (first >= 0 && first != RefTable.WHOLE_BOOK) {
            writeSheet(out, first);
            if (last != first) {
                writeSheet(out, last);
            } else {
                out.write(2);
            }
        } else if (!StringUtils.isEmpty(firstName)) {
            out.write(1);
            writeString(out, firstName);
            if (StringUtils.isEmpty(lastName)) {
                out.write(2);
            } else {
                out.write(1);
                writeString(out, lastName);
            }
        } else {
            out.write(2);
            out.write(2);
        }
        return out.toByteArray();
    }

    private static void writeSheet(java.io.ByteArrayOutputStream out, int sheet) {
        out.write(0);
        out.write(sheet);
        out.write(sheet >> 8);
    }

    private static void writeString(java.io.ByteArrayOutputStream out, String s) {
        byte[] bytes = BinaryStrings.encode(s, true, 0, 0);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Writes the sheet prefix of the reference without the '!' ("Sheet1", "'My sheet'",
     * "[Book.xlsx]Sheet1:Sheet3"); false when there is none (the own book as a whole).
     */
    boolean appendTo(ParseContext context, StringBuilder builder) {
        if (index < 0) {
            if (text == null) {
                return false;
            }
            builder.append(text);
            return true;
        }
        Workbook4 workbook = context.workbook;
        ExternalSheetRef entry = workbook.getRefTable().get(index);
        int bookIndex = entry.bookIndex & 0xffff;
        int first = entry.firstSheet & 0xffff;
        int last = entry.lastSheet & 0xffff;
        String[] names = null;
        if (bookIndex != workbook.getSelfBookIndex()) {
            ChartData3 externBook = workbook.getExternBooks().get(bookIndex);
            builder.append('[').append(externBook.getPath()).append(']');
            names = externBook.getSheetNames();
        } else if (first == RefTable.WHOLE_BOOK) {
            return false;
        }
        if (first != RefTable.WHOLE_BOOK) {
            builder.append(sheetName(workbook, names, first));
            if (last != first) {
                builder.append(':').append(sheetName(workbook, names, last));
            }
        }
        return true;
    }

    private static String sheetName(Workbook4 workbook, String[] names, int sheet) {
        if (names != null) {
            return sheet < names.length ? names[sheet] : "#REF";
        }
        if (sheet >= workbook.getCount()) {
            return "#REF";
        }
        String name = workbook.get(sheet).getName();
        return IdentifierUtil.needsQuotes(name) ? "'" + name.replace("'", "''") + "'" : name;
    }

    @Override
    public String toString() {
        if (index >= 0) {
            return "Sheet#" + index;
        }
        return text != null ? text : String.valueOf(bookName != null ? bookName : book) + ":" + firstSheet + "-" + lastSheet;
    }
}
