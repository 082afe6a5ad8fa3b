/*
 * Turns formula reference text into packed long cell values and sheet-qualifier entries, and
 * supplies the operand tokens that later measure and write a formula's binary form. The parsers
 * return the invalid-reference value instead of throwing, so a result must be compared with it
 * before use. Sheet qualifiers are resolved against the workbook's reference table and external
 * book list, either adding entries or returning pending SheetIndex placeholders, depending on the
 * add flag. Tokens are measured first, advancing buffer.offset and buffer.length, then written in
 * the same order. Both steps may return a replacement token, and name tokens convert their value
 * in place, so later passes see the converted form.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.StringCodec;
import java.util.ArrayList;

/*
 * Encoded cell values keep the row in the low 32 bits and the column above them.
 * 0x800000000000 marks a relative row, 0x400000000000 a relative column,
 * 0x10000000000000 a reference without column, 0x20000000000000 one without row;
 * both of the last two together (13510798882111488) marks an invalid reference.
 */
class PtgFactory {

    /**
     * Packs a row-only reference: the index goes in the low 32 bits and the no-column flag is set,
     * plus the relative-row flag when relative is true. For example, encodeRow(4, true) gives 4 |
     * 0x10000000000000 | 0x800000000000. The index must be zero or above, because the int is
     * sign-extended when widened to long and a negative value would set every high flag bit.
     */
    public static long encodeRow(int index, boolean relative) {
        return index | (relative ? 4644337115725824L : 4503599627370496L);
    }

    /**
     * Packs row and column into one long: the row in the low 32 bits and the column from bit 32,
     * then adds the relative-row and relative-column flags as asked. For example, row 2 and column
     * 3, both absolute, give 0x300000002. A negative row would be sign-extended over the column
     * bits, so both indexes are expected to be zero or above.
     */
    public static long encodeRef(int row, boolean rowRelative, int column, boolean columnRelative) {
        long value = row | (long) column << 32;
        if (rowRelative) {
            value |= 0x800000000000L;
        }
        return columnRelative ? value | 0x400000000000L : value;
    }

    // Parses an R1C1 (or Z1S1) style reference.
    public static long parseCellRefIn(ParseContext state, char[] formula, int start, int end) {
        // OR with 0x20 folds an ASCII capital to lower case, so 'R' and 'r' compare alike. The
        // first letter decides the form: a row letter ('z' when state.germanNotation is set, 'r'
        // otherwise) starts a row reference, a column letter ('s' or 'c') starts a column-only
        // one, and any other letter makes the whole text invalid.
        char first = (char) (formula[start] | 0x20);
        int columnOnly;
        if (state.germanNotation) {
            if (first != 's') {
                if (first != 'z') {
                    return 13510798882111488L;
                }
                columnOnly = 0;
            } else {
                columnOnly = 1;
            }
        } else if (first != 'c') {
            if (first != 'r') {
                return 13510798882111488L;
            }
            columnOnly = 0;
        } else {
            columnOnly = 1;
        }
        // A lone letter is taken as the current row or column, relative. With state.row 7, "R"
        // yields encodeRow(7, true).
        int pos = start + 1;
        if (pos == end) {
            return columnOnly != 0 ? encodeColRef(state.column, true) : encodeRow(state.row, true);
        }
        char c = formula[pos];
        boolean rowRelative;
        int rowNegative;
        // A '[' opens a relative offset with an optional sign. The names rowRelative and
        // rowNegative also serve the column-only form, where they describe the column offset.
        // Running out of text after '[' or after the sign makes the reference invalid.
        if (c == '[') {
            if (++pos == end) {
                return 13510798882111488L;
            }
            c = formula[pos];
            if (c == '-') {
                if (++pos == end) {
                    return 13510798882111488L;
                }
                c = formula[pos];
                rowRelative = true;
                rowNegative = 1;
            } else {
                if (c == '+') {
                    if (++pos == end) {
                        return 13510798882111488L;
                    }
                    c = formula[pos];
                }
                rowRelative = true;
                rowNegative = 0;
            }
        } else {
            rowRelative = false;
            rowNegative = 0;
        }
        // Column ceiling for the column part further down. It stays 255 only in legacy mode with a
        // formatVersion other than 2.
        int columnLimit = 255;
        int row;
        if (c >= '0' && c <= '9') {
            int value = c - 48;
            int max;
            // Digit limits follow the format. In legacy mode with a formatVersion other than 2 the
            // bound is 255 for a column and 65535 for a row; otherwise it is 16383 and 1048575.
            // Absolute numbers are 1-based, so they get one more: absolute R65536 still fits and
            // becomes row index 65535.
            if (state.legacy && state.formatVersion != 2) {
                max = columnOnly != 0 ? 255 : 65535;
            } else {
                max = columnOnly != 0 ? 16383 : 1048575;
            }
            if (!rowRelative) {
                max++;
            }
            int digit;
            while (true) {
                // The text ends right after the digits. A relative form then lacks its ']' and is
                // invalid. An absolute number is made zero-based, so "R5" gives encodeRow(4,
                // false), while "R0" or "C0" is rejected.
                if (++pos == end) {
                    if (rowRelative) {
                        return 13510798882111488L;
                    }
                    if (--value < 0) {
                        return 13510798882111488L;
                    }
                    return columnOnly != 0 ? encodeColRef(value, false) : encodeRow(value, false);
                }
                digit = formula[pos];
                // The first non-digit ends the number and stays in digit as a character code,
                // which the ']' test below reads.
                if (digit < 48 || digit > 57) {
                    break;
                }
                digit -= 48;
                value = value * 10 + digit;
                // This check runs after each digit, so value stays at most max. Because max is no
                // higher than 1048576, value * 10 cannot overflow an int.
                if (value > max) {
                    return 13510798882111488L;
                }
            }
            if (rowRelative) {
                // In the bracket form the number must be followed by ']' (code 93), which is then
                // skipped.
                if (digit != 93) {
                    return 13510798882111488L;
                }
                pos++;
            }
            // Column-only form: nothing may follow the number.
            if (columnOnly != 0) {
                if (pos != end) {
                    return 13510798882111488L;
                }
                int column;
                if (rowRelative) {
                    // A relative column is the current column plus or minus the offset, wrapped
                    // into 0..maxColumn. Below zero it becomes column + 1 + maxColumn; above the
                    // top it becomes column - 1 - maxColumn. With maxColumn 255 and current column
                    // 2, C[-5] gives -3 and then 253.
                    int current = state.column;
                    if (rowNegative != 0) {
                        column = current - value;
                    } else {
                        column = current + value;
                    }
                    if (column < 0) {
                        column++;
                        column += state.maxColumn;
                    } else {
                        int maxColumn = state.maxColumn;
                        if (column > maxColumn) {
                            column--;
                            column -= maxColumn;
                        }
                    }
                } else {
                    // Absolute columns are 1-based, so C0 is invalid and C3 becomes index 2.
                    if (value == 0) {
                        return 13510798882111488L;
                    }
                    column = value - 1;
                }
                return encodeColRef(column, rowRelative);
            }
            if (rowRelative) {
                // Rows wrap the same way. With maxRow 65535 and current row 1, R[-3] gives -2,
                // then -2 + 1 + 65535 = 65534.
                int current = state.row;
                if (rowNegative != 0) {
                    row = current - value;
                } else {
                    row = current + value;
                }
                if (row < 0) {
                    row++;
                    row += state.maxRow;
                } else {
                    int maxRow = state.maxRow;
                    if (row > maxRow) {
                        row--;
                        row -= maxRow;
                    }
                }
            } else {
                row = value - 1;
                if (row < 0) {
                    return 13510798882111488L;
                }
            }
        } else {
            // No number follows the letter. A column-only reference cannot continue from here. A
            // row letter followed directly by the column part, as in "RC3", means the current row,
            // relative.
            if (columnOnly != 0) {
                return 13510798882111488L;
            }
            row = state.row;
            rowRelative = true;
        }
        // The text ends after a row part that did not return earlier, such as "R[2]", so the
        // result is a row-only reference.
        if (pos == end) {
            return encodeRow(row, rowRelative);
        }
        // Only the column letter may follow the row part: 's' in German notation, 'c' otherwise.
        char columnChar = (char) (formula[pos] | 0x20);
        if (state.germanNotation) {
            if (columnChar != 's') {
                return 13510798882111488L;
            }
        } else if (columnChar != 'c') {
            return 13510798882111488L;
        }
        pos++;
        // A column letter with nothing after it, as in "R3C", refers to the current column,
        // relative.
        if (pos == end) {
            return encodeRef(row, rowRelative, state.column, true);
        }
        c = formula[pos];
        int columnNegative;
        int columnRelative;
        // A bracketed column offset is handled like the row offset: the sign is optional, and
        // running out of text is invalid.
        if (c == '[') {
            if (++pos == end) {
                return 13510798882111488L;
            }
            c = formula[pos];
            if (c == '-') {
                if (++pos == end) {
                    return 13510798882111488L;
                }
                c = formula[pos];
                columnNegative = 1;
            } else {
                if (c == '+') {
                    if (++pos == end) {
                        return 13510798882111488L;
                    }
                    c = formula[pos];
                }
                columnNegative = 0;
            }
            // An empty offset "[]", or one holding only a sign, at the very end is offset zero,
            // meaning the current column relative.
            if (c == ']') {
                if (pos + 1 != end) {
                    return 13510798882111488L;
                }
                return encodeRef(row, rowRelative, state.column, true);
            }
            columnRelative = 1;
        } else {
            columnNegative = 0;
            columnRelative = 0;
        }
        if (c >= '0' && c <= '9') {
            int column = c - 48;
            // Column numbers widen to 16383 outside legacy mode or with formatVersion 2. Absolute
            // numbers again get one extra because they are 1-based.
            if (!state.legacy || state.formatVersion == 2) {
                columnLimit = 16383;
            }
            int max = columnRelative == 0 ? columnLimit + 1 : columnLimit;
            // Accumulates digits with the same overflow check. The only non-digit accepted is a
            // closing ']' that is the last character of a relative form. The target column is then
            // wrapped like the row: with maxColumn 255 and current column 250, C[10] gives 260,
            // then 260 - 1 - 255 = 4.
            while (++pos != end) {
                int digit = formula[pos];
                if (digit >= 48 && digit <= 57) {
                    digit -= 48;
                    column = column * 10 + digit;
                    if (column > max) {
                        return 13510798882111488L;
                    }
                    continue;
                }
                if (columnRelative != 0 && digit == 93 && pos + 1 == end) {
                    int current = state.column;
                    int target;
                    if (columnNegative != 0) {
                        target = current - column;
                    } else {
                        target = current + column;
                    }
                    if (target < 0) {
                        target++;
                        target += state.maxColumn;
                    } else {
                        int maxColumn = state.maxColumn;
                        if (target > maxColumn) {
                            target--;
                            target -= maxColumn;
                        }
                    }
                    return encodeRef(row, rowRelative, target, true);
                }
                return 13510798882111488L;
            }
            // The digits ran to the end, so a bracket form lacks its ']'.
            if (columnRelative != 0) {
                return 13510798882111488L;
            }
            // The absolute column is made zero-based. Tracing "R2C3": the row loop stops at 'C'
            // with value 2 and row becomes 1; the column loop reads 3 and ends. The result is
            // encodeRef(1, false, 2, false).
            if (--column < 0) {
                return 13510798882111488L;
            }
            return encodeRef(row, rowRelative, column, false);
        }
        // The column letter is followed by something that is neither a digit nor a bracket.
        return 13510798882111488L;
    }

    // Parses an A1 style reference.
    public static long parseNameRef(char[] formula, int pos, int end, int maxRow, int maxColumn) {
        // A leading '$' makes the column absolute, and a '$' with nothing after it is invalid. If
        // no letters follow, this flag is moved to the row further down.
        char c = formula[pos];
        int row = 0;
        int columnRelative;
        if (c == '$') {
            pos++;
            if (pos >= end) {
                return 13510798882111488L;
            }
            columnRelative = 0;
        } else {
            columnRelative = 1;
        }
        // Letters build a 1-based column in base 26 with no zero digit: "A" is 1, "Z" is 26, and
        // "AB" is 1 * 26 + 2 = 28. The value is checked against maxColumn after each letter.
        // Folding with 0x20 makes letters case-insensitive.
        char letter = (char) (formula[pos] | 0x20);
        int column = 0;
        for (; letter >= 'a' && letter <= 'z'; letter = (char) (formula[pos] | 0x20)) {
            column = column * 26 + letter - 97 + 1;
            if (column > maxColumn) {
                return 13510798882111488L;
            }
            // Letters running to the end form a whole-column reference: the zero-based column
            // above bit 32, the no-row flag, and the relative-column flag unless '$' was given. So
            // "$C" gives column 2, absolute.
            if (++pos >= end) {
                long value = (long) (column - 1) << 32 | 0x20000000000000L;
                return columnRelative != 0 ? value | 0x400000000000L : value;
            }
        }
        int rowRelative;
        // No letters leaves column at -1, a row-only reference, and a leading '$' then belongs to
        // the row. Otherwise a '$' after the letters marks the row absolute and must be followed
        // by something.
        if (--column < 0) {
            rowRelative = columnRelative;
            columnRelative = 0;
        } else if (formula[pos] == '$') {
            if (++pos >= end) {
                return 13510798882111488L;
            }
            rowRelative = 0;
        } else {
            rowRelative = 1;
        }
        char digit = formula[pos];
        // The digits must run to the end of the text; any other character, or no digit at all,
        // falls through to the invalid value below. The row is checked against maxRow after each
        // digit, and row 0 is rejected before being made zero-based.
        while (digit >= '0' && digit <= '9') {
            row = row * 10 + digit - 48;
            if (row > maxRow) {
                return 13510798882111488L;
            }
            if (++pos < end) {
                digit = formula[pos];
                continue;
            }
            if (row < 1) {
                return 13510798882111488L;
            }
            long rowIndex = row - 1;
            long value;
            // Row-only references carry the no-column flag; otherwise the column goes above bit
            // 32. For example, "B$3" gives row 2 and column 1, with the relative-column flag set
            // and no relative-row flag.
            if (column < 0) {
                value = rowIndex | 0x10000000000000L;
            } else {
                value = rowIndex | (long) column << 32;
                if (columnRelative != 0) {
                    value |= 0x400000000000L;
                }
            }
            return rowRelative != 0 ? value | 0x800000000000L : value;
        }
        return 13510798882111488L;
    }

    /**
     * Turns a book index and one or two sheet names into a SheetIndex. With add set, missing
     * sheets and reference-table entries are created. Without it, entries not yet in the table
     * come back as pending placeholders that keep the ref text. Book type 1 resolves sheet names
     * through context.findSheetRef instead of a sheet-name list. Some paths return null when the
     * names cannot form a usable reference.
     */
    public static SheetIndex resolveSheetRef(ParseContext context, String ref, int bookIndex, String firstSheet, String lastSheet, boolean add) {
        // No sheet name means the whole book, and bookRef gives its table entry.
        if (StringUtils.isEmpty(firstSheet)) {
            return SheetIndex.of((short) context.workbook.getRefTable().bookRef(bookIndex, true));
        }
        ChartData3 book = context.workbook.getExternBooks().get(bookIndex);
        boolean singleSheet = StringUtils.isEmpty(lastSheet);
        int index = 0;
        // A range needs a last sheet that differs from the first, ignoring case. "A:a" is handled
        // as a single sheet below.
        if (!singleSheet && !StringUtils.equalsIgnoreCase(firstSheet, lastSheet)) {
            // For book type 1, both ends must already resolve to a single-sheet entry in this
            // workbook or in a book marked internal, and their sheet positions become the range.
            // An entry from another book, or one spanning several sheets, returns null.
            if (book.getType() == 1) {
                SheetIndex first = context.findSheetRef(firstSheet);
                if (first != null && !first.isUnresolved()) {
                    RefTable references = context.workbook.getRefTable();
                    ExternalSheetRef firstEntry = references.get(first.getIndex());
                    if ((firstEntry.bookIndex & 0xffff) != context.workbook.getSelfBookIndex()
                            && !context.workbook.getExternBooks().get(firstEntry.bookIndex & 0xffff).isInternal()) {
                        return null;
                    }
                    int start = firstEntry.firstSheet & 0xffff;
                    if ((firstEntry.lastSheet & 0xffff) != start) {
                        return null;
                    }
                    SheetIndex last = context.findSheetRef(lastSheet);
                    if (last != null && !last.isUnresolved()) {
                        ExternalSheetRef lastEntry = references.get(last.getIndex());
                        if ((lastEntry.bookIndex & 0xffff) != context.workbook.getSelfBookIndex()
                                && !context.workbook.getExternBooks().get(lastEntry.bookIndex & 0xffff).isInternal()) {
                            return null;
                        }
                        int end = lastEntry.firstSheet & 0xffff;
                        if ((lastEntry.lastSheet & 0xffff) != end) {
                            return null;
                        }
                        // With add, the range entry is created or reused. Otherwise an existing
                        // entry is used, and a missing one becomes a placeholder by sheet indexes.
                        if (add) {
                            return SheetIndex.of((short) references.findOrAdd(bookIndex, start, end, true));
                        }
                        int sheetIndex = context.workbook.getRefTable().indexOf(bookIndex, start, end);
                        if (sheetIndex < 0) {
                            return SheetIndex.pendingByIndexes(ref, bookIndex, start, end);
                        }
                        return SheetIndex.of((short) sheetIndex);
                    }
                    // One end could not be resolved. Extended format keeps it as a placeholder by
                    // names; other formats give null.
                    if (context.extendedFormat) {
                        return SheetIndex.pendingByNames(ref, context.workbook.getSelfBookIndex(), firstSheet, lastSheet);
                    }
                    return null;
                }
                if (context.extendedFormat) {
                    return SheetIndex.pendingByNames(ref, context.workbook.getSelfBookIndex(), firstSheet, lastSheet);
                }
                return null;
            }
            // For other book types, one pass over the book's sheet names finds both ends. Either
            // name may come first in the list. The range is passed as (position of firstSheet,
            // position of lastSheet), so sheets [A, B, C] with first "C" and last "A" give (2, 0).
            String[] names = book.getSheetNames();
            int start = -1;
            int end;
            if (names != null && book.getSheetNames().length > 0) {
                start = -1;
                end = -1;
                for (; index < book.getSheetNames().length; index++) {
                    String[] sheetNames = book.getSheetNames();
                    // Until firstSheet is found, a lastSheet match only records end. Once start is
                    // set, only a lastSheet match ends the search.
                    if (start < 0) {
                        if (StringUtils.equalsIgnoreCase(sheetNames[index], firstSheet)) {
                            if (end > -1) {
                                RefTable references = context.workbook.getRefTable();
                                if (add) {
                                    return SheetIndex.of((short) references.findOrAdd(bookIndex, index, end, true));
                                }
                                int sheetIndex = references.indexOf(bookIndex, index, end);
                                if (sheetIndex < 0) {
                                    return SheetIndex.pendingByIndexes(ref, bookIndex, index, end);
                                }
                                return SheetIndex.of((short) sheetIndex);
                            }
                            start = index;
                        } else if (end < 0 && StringUtils.equalsIgnoreCase(book.getSheetNames()[index], lastSheet)) {
                            end = index;
                        }
                    } else if (StringUtils.equalsIgnoreCase(sheetNames[index], lastSheet)) {
                        RefTable references = context.workbook.getRefTable();
                        if (add) {
                            return SheetIndex.of((short) references.findOrAdd(bookIndex, start, index, true));
                        }
                        int sheetIndex = references.indexOf(bookIndex, start, index);
                        if (sheetIndex < 0) {
                            return SheetIndex.pendingByIndexes(ref, bookIndex, start, index);
                        }
                        return SheetIndex.of((short) sheetIndex);
                    }
                }
            } else {
                end = -1;
            }
            // At least one end was not found. With add and formatVersion 3, an error sheet
            // reference is returned. With add in other versions, the missing names are appended to
            // the book's sheet list and a new table entry spans their positions. Without add, the
            // result is a placeholder by names.
            if (add) {
                if (context.formatVersion == 3) {
                    return context.newErrorSheetRef();
                }
                if (start < 0) {
                    book.addSheetName(firstSheet);
                    start = book.getSheetNames().length - 1;
                }
                if (end < 0) {
                    book.addSheetName(lastSheet);
                    end = book.getSheetNames().length - 1;
                }
                return SheetIndex.of((short) context.workbook.getRefTable().add(bookIndex, start, end));
            }
            return SheetIndex.pendingByNames(ref, bookIndex, firstSheet, lastSheet);
        }
        // For a single sheet in a type-1 book, context.findSheetRef decides. Only extended format
        // turns a miss into a placeholder; other formats can return null.
        if (book.getType() == 1) {
            if (context.extendedFormat) {
                SheetIndex range = context.findSheetRef(firstSheet);
                if (range != null) {
                    return range;
                }
                return SheetIndex.pendingByNames(ref, context.workbook.getSelfBookIndex(), firstSheet, lastSheet);
            }
            return context.findSheetRef(firstSheet);
        }
        // Looks the sheet up by name, ignoring case. A sheet found in the list but not yet in the
        // table still yields a placeholder by names, not by indexes.
        if (book.getSheetNames() != null && book.getSheetNames().length > 0) {
            for (; index < book.getSheetNames().length; index++) {
                if (StringUtils.equalsIgnoreCase(book.getSheetNames()[index], firstSheet)) {
                    RefTable references = context.workbook.getRefTable();
                    if (add) {
                        return SheetIndex.of((short) references.findOrAdd(bookIndex, index, index, true));
                    }
                    int sheetIndex = references.indexOf(bookIndex, index, index);
                    if (sheetIndex < 0) {
                        return SheetIndex.pendingByNames(ref, bookIndex, firstSheet, lastSheet);
                    }
                    return SheetIndex.of((short) sheetIndex);
                }
            }
        }
        // An unknown sheet with add is appended as the book's last sheet name, and a new entry
        // uses that position as both first and last sheet.
        if (add) {
            book.addSheetName(firstSheet);
            int last = book.getSheetNames().length - 1;
            return SheetIndex.of((short) context.workbook.getRefTable().add(bookIndex, last, last));
        }
        return SheetIndex.pendingByNames(ref, bookIndex, firstSheet, lastSheet);
    }

    /**
     * Splits a qualifier such as "[2]Sheet1", "[Book]Jan:Mar" or "Sheet1:Sheet3" into book and
     * sheet names and resolves them. colon is the position of the ':' between two sheet names, or
     * negative when there is none. A bracketed number is tried first, then a bracketed book name.
     * Text without brackets is treated as sheet names of this workbook when there is a colon, or
     * as a book name otherwise.
     */
    public static SheetIndex resolveQualifiedRef(ParseContext context, String ref, int colon, boolean add) {
        // The numeric book form applies only when context.allowBookIndex is set and the workbook
        // has external books. The bracket must close before the colon or, with no colon, enclose
        // at least one character.
        if (context.allowBookIndex && ref.charAt(0) == '[') {
            ExternalSheetTable books = context.workbook.getExternBooks();
            if (books != null) {
                int count = books.getCount();
                if (count > 0) {
                    int close = ref.indexOf(93);
                    if (close > 1 && colon < 0 || close < colon) {
                        int pos = 1;
                        int bookIndex = 0;
                        // Reads the decimal number between the brackets. Any non-digit, or a value
                        // reaching the book count, sets -1, so the name-based forms below are
                        // tried instead. With 3 books, "[2]" is accepted and "[3]" is not.
                        while (pos < close) {
                            int ch = ref.charAt(pos);
                            if (ch >= 48 && ch <= 57) {
                                ch -= 48;
                                bookIndex = bookIndex * 10 + ch;
                                if (bookIndex < count) {
                                    pos++;
                                    continue;
                                }
                            }
                            bookIndex = -1;
                            break;
                        }
                        if (bookIndex > -1) {
                            // For sourceType 16, numbers from 1 up to the own book's index are
                            // shifted down by one, and larger numbers stay as read. With
                            // selfBookIndex 2, "[2]" selects book 1.
                            if (bookIndex > 0 && context.sourceType == 16 && bookIndex <= context.workbook.getSelfBookIndex()) {
                                bookIndex--;
                            }
                            if (colon < 0) {
                                return resolveSheetRef(context, ref, bookIndex, ref.substring(close + 1), null, add);
                            }
                            // The first sheet is the colon - close - 1 characters after ']'. For
                            // "[1]Jan:Mar", close is 2 and colon is 6, giving "Jan"; the text
                            // after the colon, "Mar", is the last sheet.
                            int from = close + 1;
                            return resolveSheetRef(context, ref, bookIndex, ref.substring(from, colon - close - 1 + from), ref.substring(colon + 1), add);
                        }
                    }
                }
            }
        }
        if (colon > -1) {
            // Looks for the last ']' before the colon and a '[' at least one character before it,
            // so the brackets cannot be empty. Text before '[' is joined to the bracketed name:
            // "dir/[Book]Jan:Mar" gives book "dir/Book", first sheet "Jan" and last sheet "Mar".
            int close = ref.lastIndexOf(93, colon - 1);
            if (close > 1) {
                int open = ref.lastIndexOf(91, close - 2);
                if (open > -1) {
                    String bookName;
                    if (open != 0) {
                        String prefix = ref.substring(0, open + 0);
                        int from = open + 1;
                        bookName = prefix + ref.substring(from, close - open - 1 + from);
                    } else {
                        bookName = ref.substring(1, close - 1 + 1);
                    }
                    int from = close + 1;
                    return resolveSheetName(context, ref, bookName, ref.substring(from, colon - close - 1 + from), ref.substring(colon + 1), add);
                }
            }
            // No book brackets: both names are sheets of this workbook.
            return resolveSheetRef(context, ref, context.workbook.getSelfBookIndex(), ref.substring(0, colon + 0), ref.substring(colon + 1), add);
        }
        // Without a colon, the same bracket split gives one sheet name. Text with no brackets at
        // all is passed whole as a book name with no sheet.
        int close = ref.lastIndexOf(93);
        if (close > 1) {
            int open = ref.lastIndexOf(91, close - 2);
            if (open > -1) {
                String bookName;
                if (open != 0) {
                    String prefix = ref.substring(0, open + 0);
                    int from = open + 1;
                    bookName = prefix + ref.substring(from, close - open - 1 + from);
                } else {
                    bookName = ref.substring(1, close - 1 + 1);
                }
                return resolveSheetName(context, ref, bookName, ref.substring(close + 1), null, add);
            }
        }
        return resolveSheetName(context, ref, ref, null, null, add);
    }

    /**
     * Resolves a book given by name. A findBook result of -2 is treated as unresolvable: it gives
     * an error sheet reference with add, otherwise a placeholder that keeps the book name. For the
     * own book, no sheet means the whole-book entry, and a first sheet without a last sheet
     * returns null. A sheet pair is first tried as a combined "first:last" name through
     * findSheetRef before the general lookup.
     */
    public static SheetIndex resolveSheetName(ParseContext context, String ref, String bookName, String firstSheet, String lastSheet, boolean add) {
        int bookIndex = context.findBook(bookName, add, firstSheet);
        if (bookIndex == -2) {
            if (add) {
                return context.newErrorSheetRef();
            }
            return SheetIndex.pendingByBook(ref, bookName, firstSheet, lastSheet);
        }
        if (bookIndex == context.workbook.getSelfBookIndex()) {
            if (StringUtils.isEmpty(firstSheet)) {
                return SheetIndex.of((short) context.workbook.getRefTable().bookRef(bookIndex, true));
            }
            if (StringUtils.isEmpty(lastSheet)) {
                return null;
            }
            SheetIndex range = context.findSheetRef(firstSheet + ":" + lastSheet);
            if (range != null) {
                return range;
            }
            return resolveSheetRef(context, ref, context.workbook.getSelfBookIndex(), firstSheet, lastSheet, add);
        }
        if (StringUtils.isEmpty(firstSheet)) {
            return SheetIndex.of((short) context.workbook.getRefTable().bookRef(bookIndex, true));
        }
        return resolveSheetRef(context, ref, bookIndex, firstSheet, lastSheet, add);
    }

    /**
     * Gives the sheet qualifier of a cell, area or name token, chosen by the type codes their
     * classes report (-6, -5, -8). The plain classes return null from getExternSheet, so only the
     * sheet-qualified subclasses give a value. Other tokens give null.
     */
    static SheetIndex externSheetOf(FormulaToken token) {
        if (token.getType() == -6) {
            return ((CellRef) token).getExternSheet();
        }
        if (token.getType() == -5) {
            return ((AreaRef) token).getExternSheet();
        }
        if (token.getType() == -8) {
            return ((NameRef) token).getExternSheet();
        }
        return null;
    }

    /**
     * Gives the range of a cell or area token, chosen by type code; other tokens give null.
     */
    static CellRef2 toRange(FormulaToken token, ParseContext context) {
        if (token.getType() == -6) {
            return ((CellRef) token).computeRange(context);
        }
        if (token.getType() == -5) {
            return ((AreaRef) token).computeRange(context);
        }
        return null;
    }

    /**
     * id is zero-based, because the NameRef constructor stores id + 1.
     */
    static FormulaToken newNameRef(int id) {
        return new NameRef(id);
    }

    static FormulaToken newCellRef(long ref) {
        return new CellRef(ref);
    }

    static FormulaToken newAreaRef(long left, long right) {
        return new AreaRef(left, right);
    }

    /**
     * Builds a #REF! operand that still carries its sheet qualifier.
     */
    static FormulaToken newExternErrRef(SheetIndex externSheet) {
        return new ExternErrRef(externSheet);
    }

    static FormulaToken newExternNameRef(SheetIndex externSheet, int id) {
        return new ExternNameRef(externSheet, id);
    }

    /**
     * cellRef is in the packed long format described at the top of the class.
     */
    static FormulaToken newExternSheetCellRef(SheetIndex externSheet, long cellRef) {
        return new ExternSheetCellRef(externSheet, cellRef);
    }

    /**
     * Converts a range into packed cells. The 16-bit column word goes to bits 32 to 47, so its top
     * two bits land on the relative-column and relative-row flags. Areas become a 3D area token
     * and single cells a 3D cell token.
     */
    static FormulaToken newExternSheetRef(SheetIndex externSheet, CellRef2 range) {
        if (range.isArea()) {
            long firstRow = range.getRow();
            long first = (range.getColumnWord() & 0xffffL) << 32 | firstRow;
            long last = range.getLastRow() | (0xffffL & range.getLastColumnWord()) << 32;
            return new ExternSheetAreaRef(externSheet, first, last);
        }
        long row = range.getRow();
        long cell = (0xffffL & range.getColumnWord()) << 32 | row;
        return new ExternSheetCellRef(externSheet, cell);
    }

    /**
     * Adds a sheet qualifier to a plain area, cell or name token, keeping its coordinates or name
     * value. Any other type gives null.
     */
    static FormulaToken withExternSheet(SheetIndex externSheet, FormulaToken token) {
        switch (token.getType()) {
            case -5:
                AreaRef area = (AreaRef) token;
                return new ExternSheetAreaRef(externSheet, area.firstCell, area.lastCell);
            case -6:
                return new ExternSheetCellRef(externSheet, ((CellRef) token).cell);
            case -8:
                return new ExternNameRef(externSheet, (NameRef) token);
            default:
                return null;
        }
    }

    static FormulaToken newExternName(SheetIndex externSheet, String name) {
        return new ExternNameRef(externSheet, name);
    }

    /**
     * Without a sheet, or with a resolved sheet in this workbook or an internal book, the name is
     * first tried as a table or pivot operand. If that gives nothing, a sheetless name becomes a
     * plain NameRef and a qualified one becomes an ExternNameRef. Unresolved sheets skip the local
     * lookup.
     */
    static FormulaToken resolveExternName(SheetIndex externSheet, String name, ParseContext context) {
        if (externSheet == null) {
            FormulaToken token = resolveNameOperand(name, context);
            if (token != null) {
                return token;
            }
            return new NameRef(name);
        }
        if (!externSheet.isUnresolved()) {
            ExternalSheetRef entry = context.workbook.getRefTable().get(externSheet.getIndex());
            if ((entry.bookIndex & 0xffff) == context.workbook.getSelfBookIndex()
                    || context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).isInternal()) {
                FormulaToken token = resolveNameOperand(name, context);
                if (token != null) {
                    return token;
                }
            }
        }
        return new ExternNameRef(externSheet, name);
    }

    /**
     * Builds a token from a range. Ranges with an external index become 3D tokens, and others
     * become plain area or cell tokens, packing the column word above bit 32 as newExternSheetRef
     * does.
     */
    static FormulaToken fromRef(CellRef2 range) {
        if (range.isExternal()) {
            return newExternSheetRef(SheetIndex.of((short) range.getExternIndex()), range);
        }
        if (range.isArea()) {
            long first = range.getRow() | (range.getColumnWord() & 0xffffL) << 32;
            long lastRow = range.getLastRow();
            long last = (0xffffL & range.getLastColumnWord()) << 32 | lastRow;
            return new AreaRef(first, last);
        }
        long row = range.getRow();
        long cell = (0xffffL & range.getColumnWord()) << 32 | row;
        return new CellRef(cell);
    }

    static FormulaToken newNameRefByName(String name) {
        return new NameRef(name);
    }

    /**
     * Looks up an identifier that may name a pivot field, a calculated item or a table, depending
     * on context.formulaType. Type 8 asks the owner, as ChartHolder, for a field index; type 9
     * asks it, as CellReference, for an item index. A miss for either records an error. Other
     * types look up the upper-cased id among named tables and accept one whose index is not -1;
     * otherwise they give null without an error.
     */
    static FormulaToken resolveNameOperand(String id, ParseContext context) {
        int type = context.formulaType;
        String message;
        if (type == 8) {
            int pivotIndex = ((ChartHolder) context.owner).indexOfField(id);
            if (pivotIndex >= 0) {
                return new PivotTableRef(pivotIndex);
            }
            message = "References, names and arrays are not supported in the PivotTable formulas.";
        } else {
            if (type != 9) {
                Table2 table = context.workbook.namedTables.get(id.toUpperCase());
                if (table != null && table.getIndex() != -1) {
                    return TableRef.cellRef(table);
                }
                return null;
            }
            int calculatedItemIndex = ((CellReference) context.owner).lookupIndex(id);
            if (calculatedItemIndex >= 0) {
                return new PivotTableRef(calculatedItemIndex);
            }
            message = "Pivot table can only refer to items in the same field as calcualted item";
        }
        context.addError(message);
        return null;
    }

    static FormulaToken newDefinedName(String word, String name) {
        return new ReservedName(word, name);
    }

    /**
     * Writes the row part of a packed cell. When the formula is written relative and the row is
     * flagged relative, the offset from context.row is written, with negatives wrapped by adding
     * maxRow + 1. For example, row 3 from row 5 with maxRow 65535 gives -2, then 65534. Legacy
     * output uses 2 bytes, keeping the low 16 bits of the row; other output uses 4 bytes.
     */
    public static void writeCellRef(long cellRef, ParseContext context, ChunkBuffer buffer) {
        if (context.relative && (0x800000000000L & cellRef) != 0L) {
            int offset = (int) (cellRef & 0xffffffffL) - context.row;
            if (offset < 0) {
                offset++;
                offset += context.maxRow;
            }
            if (context.legacy) {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) offset);
            } else {
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, offset);
            }
        } else {
            if (context.legacy) {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) (int) (cellRef & 0xffffL));
            } else {
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, (int) (cellRef & 0xffffffffL));
            }
        }
    }

    /**
     * Packs a column-only reference: the index above bit 32 with the no-row flag, plus the
     * relative-column flag when relative is true.
     */
    public static long encodeColRef(int index, boolean relative) {
        return (long) index << 32 | (relative ? 9077567998918656L : 9007199254740992L);
    }

    /**
     * Resolves the sheet qualifier. Outside formulaType 2, it then replaces a whole-book entry of
     * a type-0 book with a single-sheet entry. The sheet name is the decoded book path cut at its
     * first dot, or "Sheet1" when that is 32 characters or longer, so "Data.csv" yields "Data". An
     * existing sheet of that name is reused through findOrAdd; otherwise the name is appended and
     * a new entry is added.
     */
    private static SheetIndex resolveSheetIndex(SheetIndex sheetIndex, char[] formula, ParseContext context) {
        SheetIndex resolved = sheetIndex.resolve(context);
        if (context.formulaType == 2) {
            return resolved;
        }
        ExternalSheetRef entry = context.workbook.getRefTable().get(resolved.getIndex());
        if ((entry.firstSheet & 0xffff) != RefTable.WHOLE_BOOK) {
            return resolved;
        }
        ChartData3 externSheet = context.workbook.getExternBooks().get(entry.bookIndex & 0xffff);
        if (externSheet.getType() != 0) {
            return resolved;
        }
        // Without sheet names, the book's file name stands in as its only sheet.
        String name = StringCodec.decode(externSheet.getPath());
        int dot = name.indexOf(46);
        int index = 0;
        if (dot != -1) {
            name = name.substring(0, dot + 0);
        }
        if (name.length() >= 32) {
            name = "Sheet1";
        }
        int refIndex;
        if (externSheet.getSheetNames() != null && externSheet.getSheetNames().length > 0) {
            for (; index < externSheet.getSheetNames().length; index++) {
                if (StringUtils.equalsIgnoreCase(externSheet.getSheetNames()[index], name)) {
                    refIndex = context.workbook.getRefTable().findOrAdd(entry.bookIndex & 0xffff, index, index, true);
                    return SheetIndex.of((short) refIndex);
                }
            }
        }
        externSheet.addSheetName(name);
        int last = externSheet.getSheetNames().length - 1;
        refIndex = context.workbook.getRefTable().add(entry.bookIndex & 0xffff, last, last);
        return SheetIndex.of((short) refIndex);
    }

    static FormulaToken newConstNameRef(int id) {
        return new MacroNameRef(id);
    }

    static FormulaToken newConstName(String name) {
        return new MacroNameRef(name);
    }

    /**
     * Writes the 16-bit column word of a packed cell. For relative output of a relative column,
     * the offset from context.column (low 14 bits) is wrapped by adding maxColumn + 1 when
     * negative. Legacy output writes that offset in one byte, then the two flag bits moved from
     * bits 46 and 47 to bits 6 and 7; other output keeps them at bits 14 and 15 of a short.
     * Absolute columns are written as the whole word, except that formulaType 3 drops the flag
     * bits.
     */
    public static void writeColRef(long cellRef, ParseContext context, ChunkBuffer buffer) {
        if (context.relative && (0x400000000000L & cellRef) != 0L) {
            long high = cellRef >> 32;
            int offset = (int) (high & 0x3fffL) - context.column;
            if (offset < 0) {
                offset++;
                offset += context.maxColumn;
            }
            if (context.legacy) {
                buffer.data[buffer.offset++] = (byte) offset;
                buffer.data[buffer.offset++] = (byte) (int) (cellRef >> 40 & 0xc0L);
            } else {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) (int) (offset | high & 0xc000L));
            }
        } else {
            if (context.formulaType == 3) {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) (int) (cellRef >> 32 & 0x3fffL));
            } else {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) (int) (cellRef >> 32 & 0xffffL));
            }
        }
    }

    /**
     * A sheet-qualified #REF! operand. It holds the invalid-reference value, and its cell value is
     * not written; only the sheet qualifier and the token's fixed size are emitted.
     */
    private static class ExternErrRef extends CellRef {
        private SheetIndex externSheet;

        ExternErrRef(SheetIndex externSheet) {
            super(13510798882111488L);
            this.externSheet = externSheet;
        }

        /**
         * Reserves 7 bytes in legacy mode and 9 otherwise. In extended format, the sheet is first
         * converted to its external form and measures its own share.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            buffer.offset += context.legacy ? 7 : 9;
            if (context.extendedFormat) {
                (externSheet = externSheet.toExternal(context)).measure(context, buffer);
            }
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("ExternErrRef[");
            builder.append(externSheet);
            builder.append("]!#REF!");
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            externSheet.appendTo(context, builder);
            builder.append("!#REF!");
        }

        /**
         * A #REF! has no range, so this reports an internal error and returns null.
         */
        @Override
        public CellRef2 getRange(ParseContext context) {
            context.internalError("RefErr3d to range");
            return null;
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            return ErrorValue.REF;
        }

        /**
         * Extended format writes a fixed token byte and the external sheet. Other formats write a
         * byte combining the operand class and keep the sheet that write returns. The trailing 4
         * or 6 bytes are skipped rather than filled, so they keep whatever the buffer already
         * holds.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                buffer.data[buffer.offset++] = 92;
                (externSheet = externSheet.toExternal(context)).write(context, buffer);
            } else {
                buffer.data[buffer.offset++] = (byte) (context.operandClass | 0x1c);
                externSheet = externSheet.write(context, buffer);
            }
            buffer.offset += context.legacy ? 4 : 6;
            return this;
        }
    }

    /**
     * An operand pointing at a pivot field or calculated item by index. Its binary form is a fixed
     * 6 bytes, two constant bytes followed by the index as an int, which is what measure reserves.
     */
    private static class PivotTableRef implements FormulaToken {
        private int index;

        public PivotTableRef(int index) {
            this.index = index;
        }

        @Override
        public byte getType() {
            return -9;
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            return this;
        }

        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            buffer.offset += 6;
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("PivotTableRef[");
            builder.append(index);
            builder.append(']');
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            appendTo(builder);
        }

        /**
         * Operands take no children, so the error is recorded and false is returned.
         */
        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            context.addError("Simple operand should not have child.");
            return false;
        }

        /**
         * Writes into a private 6-byte buffer and wraps it as a token reading from offset 0.
         */
        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            ChunkBuffer buffer = new ChunkBuffer(new byte[6]);
            write(formula, context, buffer);
            return new RefPointer(buffer.data, 0);
        }

        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            buffer.data[buffer.offset++] = 24;
            buffer.data[buffer.offset++] = 29;
            buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, this.index);
            return this;
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }
    }

    /**
     * A name operand that toToken turns into #NAME?. Outside extended format it is written against
     * the workbook name table, looked up with sheet index -1. appendTo prints the raw value, text
     * or id.
     */
    private static class MacroNameRef extends NameRef {
        public MacroNameRef(int id) {
            super(id);
        }

        public MacroNameRef(String name) {
            super(name);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append(value);
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            return ErrorValue.NAME;
        }

        /**
         * Outside extended format, the text is looked up with sheet index -1, and a missing name
         * is added as a new DefinedName with flags 14. The 1-based id replaces the text in value,
         * so a second write emits the same id without another lookup.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                return super.write(formula, context, buffer);
            }
            buffer.data[buffer.offset++] = (byte) (context.operandClass | 3);
            Object current = this.value;
            if (current instanceof String) {
                int index = context.workbook.getNames().indexOf((String) this.value, -1, true);
                if (index < 0) {
                    DefinedName definedName = new DefinedName(context.workbook, (String) this.value);
                    definedName.flags = 14;
                    index = context.workbook.getNames().add(definedName, true);
                }
                int id = index + 1;
                this.value = id;
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, id);
            } else {
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, ((Integer) current).intValue());
            }
            return this;
        }
    }

    /**
     * A reserved word stored under a name. Extended format hands it on as an ExternNameRef on the
     * own book. Other formats register it as an external name of an add-in book and write it as
     * that reference. toToken gives #NAME?.
     */
    private static class ReservedName extends NameRef {
        private String word;

        public ReservedName(String word, String name) {
            super(name);
            this.word = word;
        }

        /**
         * Outside extended format, this reserves the same 7 bytes that ExternNameRef.measure
         * reserves, since write emits such a token.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                ExternNameRef ref = new ExternNameRef(SheetIndex.selfBookRef(), this);
                ref.measure(formula, context, buffer);
                return ref;
            }
            buffer.offset += 7;
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append(value);
        }

        /**
         * Reported as the own book, the same qualifier that extended format uses.
         */
        @Override
        public SheetIndex getExternSheet() {
            return SheetIndex.selfBookRef();
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            return ErrorValue.NAME;
        }

        /**
         * A token already registered for this name through putDefinedToken is written instead, so
         * a reserved word written twice in one context reuses the first entry. The check against
         * this keeps the token from calling itself.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                ExternNameRef ref = new ExternNameRef(SheetIndex.selfBookRef(), this);
                ref.write(formula, context, buffer);
                return ref;
            }
            String name = (String) this.value;
            FormulaToken defined = context.getDefinedToken(name);
            if (defined != null && defined != this) {
                return defined.write(formula, context, buffer);
            }
            ExternalSheetTable books = context.workbook.getExternBooks();
            int index;
            // Searches backwards for a suitable book. The test passes only for add-in books whose
            // URL is empty.
            for (index = books.getCount() - 1; index > -1; index--) {
                ChartData3 book = books.get(index);
                if ((book.isAddIn() || book.isOle()) && book.isAddIn() && StringUtils.isEmpty(book.getUrl())) {
                    break;
                }
            }
            ChartData3 book;
            int refIndex;
            int nameIndex;
            if (index < 0) {
                // the book's own entry, implicit while no other book is listed, goes first
                context.ownBook();
                // No such book exists, so a new book of type 2 is appended with a whole-book table
                // entry. The name will be its first, which makes nameIndex 0.
                book = new ChartData3();
                int count = books.getCount();
                books.add(book);
                book.setType(2);
                refIndex = context.workbook.getRefTable().add(count, RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK);
                nameIndex = 0;
            } else {
                // For an existing book, its whole-book entry is found or added. The new name's
                // zero-based position is the current size of the book's name list.
                book = books.get(index);
                refIndex = context.workbook.getRefTable().findOrAdd(index, RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK, true);
                nameIndex = book.getNames().size();
            }
            // The ExternName holds the word, with the second flag set outside legacy mode. The
            // resulting token is remembered under the name, and ExternNameRef's int constructor
            // turns nameIndex into a 1-based id.
            ExternName externName = new ExternName(book);
            externName.setDefinition(this.word, !context.legacy);
            CollectionUtils.add(book.getNames(), externName);
            FormulaToken token = new ExternNameRef(SheetIndex.of((short) refIndex), nameIndex);
            context.putDefinedToken(name, token);
            return token.write(formula, context, buffer);
        }
    }

    /**
     * A name qualified by a sheet or book. value starts as text and becomes either a 1-based index
     * into the own or external book's names, or the encoded bytes in extended format.
     */
    private static class ExternNameRef extends NameRef {
        private SheetIndex externSheet;

        public ExternNameRef(SheetIndex externSheet, int id) {
            super(id);
            this.externSheet = externSheet;
        }

        public ExternNameRef(SheetIndex externSheet, NameRef name) {
            super(name);
            this.externSheet = externSheet;
        }

        public ExternNameRef(SheetIndex externSheet, String id) {
            super(id);
            this.externSheet = externSheet;
        }

        /**
         * Builds the extended-format bytes. For book type 1, the name is encoded with a 3-byte
         * header whose first two bytes are set to 1 and 2, plus the sheet position of the entry,
         * or -1 when the sheet is unresolved. For other books, the sheet is converted first and
         * its encoded form is placed in front of the name.
         */
        private byte[] encodeExternal(ParseContext context) {
            String name = (String) this.value;
            if (context.trackNames) {
                context.workbook.getSettings().getLocaleNames().markName(name);
            }
            if (externSheet.getBookType(context) == 1) {
                byte[] bytes = encodeName(context, externSheet.isUnresolved() ? -1 : context.workbook.getRefTable().get(externSheet.getIndex()).firstSheet & 0xffff, 3);
                bytes[0] = 1;
                bytes[1] = 2;
                return bytes;
            }
            externSheet = externSheet.prepareExternal(context);
            ChunkBuffer buffer = new ChunkBuffer();
            externSheet.measure(context, buffer);
            // Measuring the sheet first finds how much room it needs in front of the name.
            // length (the extra-data cursor) is then reset so the sheet writes from the start of the new array.
            buffer.data = BinaryStrings.encode(name, true, buffer.length + 1, 0);
            buffer.length = 0;
            externSheet.write(context, buffer);
            return buffer.data;
        }

        /**
         * Extended format encodes once and caches the bytes in value; 7 bytes go to the token
         * stream and the bytes to the extra data counted in buffer.length. Otherwise, while no
         * volatile name has been seen and the sheet resolves to this workbook or an internal book,
         * text becomes a 1-based index scoped to the entry's first sheet, and a volatile name sets
         * context.hasVolatile. In both cases 7 bytes are reserved.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                Object current = this.value;
                byte[] bytes;
                if (current instanceof String) {
                    bytes = encodeExternal(context);
                    this.value = bytes;
                } else {
                    bytes = (byte[]) current;
                }
                buffer.offset += 7;
                buffer.length += bytes.length;
                return this;
            }
            if (!context.hasVolatile && !externSheet.isUnresolved()) {
                ExternalSheetRef entry = context.workbook.getRefTable().get(externSheet.getIndex());
                if ((entry.bookIndex & 0xffff) == context.workbook.getSelfBookIndex()
                        || context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).isInternal()) {
                    Object current = this.value;
                    if (current instanceof String) {
                        String name = (String) current;
                        if (context.trackNames) {
                            context.workbook.getSettings().getLocaleNames().markName(name);
                        }
                        int index = context.workbook.getNames().indexOf(name, entry.firstSheet & 0xffff, true);
                        if (index > -1) {
                            if (context.workbook.getNames().get(index).isVolatile(context.legacy)) {
                                context.hasVolatile = true;
                            }
                            this.value = index + 1;
                        }
                    } else if (context.workbook.getNames().get(((Integer) this.value).intValue() - 1).isVolatile(context.legacy)) {
                        context.hasVolatile = true;
                    }
                }
            }
            buffer.offset += 7;
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("ExternName[");
            builder.append(externSheet);
            builder.append("]!");
            builder.append(value);
        }

        /**
         * Prints the qualifier, adding '!' when appendTo reports it wrote one, then the name. A
         * numeric value is 1-based. It is looked up in an external book's own name list, unless
         * the book is this workbook or of type 1, which use the workbook names.
         */
        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            if (externSheet.appendTo(context, builder)) {
                builder.append('!');
            }
            Object current = this.value;
            if (!(current instanceof String)) {
                externSheet = externSheet.resolve(context);
                ExternalSheetRef entry = context.workbook.getRefTable().get(externSheet.getIndex());
                if ((entry.bookIndex & 0xffff) != context.workbook.getSelfBookIndex()) {
                    ChartData3 book = context.workbook.getExternBooks().get(entry.bookIndex & 0xffff);
                    if (book.getType() != 1) {
                        builder.append(((ExternName) book.getNames().get(((Integer) this.value).intValue() - 1)).getName());
                        return;
                    }
                }
                builder.append(context.workbook.getNames().get(((Integer) this.value).intValue() - 1).getName());
                return;
            }
            builder.append(current);
        }

        @Override
        public SheetIndex getExternSheet() {
            return externSheet;
        }

        /**
         * For a book that is neither this workbook nor internal, text names are looked up in that
         * book, scoped to the entry's first sheet. Books of type 3 or 4 give #REF!, and a miss
         * gives #NAME?. Names of this workbook are looked up in the workbook list the same way.
         * Numeric values are read directly as 1-based indexes.
         */
        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            externSheet = externSheet.resolve(context);
            ExternalSheetRef entry = context.workbook.getRefTable().get(externSheet.getIndex());
            if ((entry.bookIndex & 0xffff) != context.workbook.getSelfBookIndex()
                    && !context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).isInternal()) {
                ChartData3 book = context.workbook.getExternBooks().get(entry.bookIndex & 0xffff);
                if (this.value instanceof String) {
                    int type = book.getType();
                    if (type != 3 && type != 4) {
                        int nameNo = book.findName((String) this.value, entry.firstSheet & 0xffff, true);
                        if (nameNo < 0) {
                            return ErrorValue.NAME;
                        }
                        return new ExternReference(context.operandClass, (ExternName) book.getNames().get(nameNo), externSheet.getIndex());
                    }
                    return ErrorValue.REF;
                }
                return new ExternReference(context.operandClass, (ExternName) book.getNames().get(((Integer) this.value).intValue() - 1), externSheet.getIndex());
            }
            if (this.value instanceof String) {
                int nameNo = context.workbook.getNames().indexOf((String) this.value, entry.firstSheet & 0xffff, true);
                if (nameNo < 0) {
                    return ErrorValue.NAME;
                }
                return new ExternReference(context.operandClass, context.workbook.getNames().get(nameNo), externSheet.getIndex());
            }
            return new ExternReference(context.operandClass, context.workbook.getNames().get(((Integer) this.value).intValue() - 1), externSheet.getIndex());
        }

        /**
         * Extended format writes a fixed token byte, skips the remaining token bytes and copies
         * the cached name bytes to buffer.length in the same array, so offset and length act as
         * two cursors into one buffer. Other formats write a byte combining the operand class,
         * then the sheet, then a 4-byte 1-based name id, converting text into that id on the way.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            boolean extended = context.extendedFormat;
            int nameIndex = 0;
            if (extended) {
                Object current = this.value;
                byte[] bytes;
                if (current instanceof String) {
                    bytes = encodeExternal(context);
                    this.value = bytes;
                } else {
                    bytes = (byte[]) current;
                }
                byte[] data = buffer.data;
                data[buffer.offset++] = 89;
                buffer.offset += 7;
                System.arraycopy(bytes, 0, data, buffer.length, bytes.length);
                buffer.length += bytes.length;
                return this;
            }
            buffer.data[buffer.offset++] = (byte) (context.operandClass | 0x19);
            this.externSheet = this.externSheet.write(context, buffer);
            Object current = this.value;
            if (current instanceof String) {
                ExternalSheetRef entry = context.workbook.getRefTable().get(this.externSheet.getIndex());
                int index;
                if ((entry.bookIndex & 0xffff) != context.workbook.getSelfBookIndex()
                        && !context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).isInternal()) {
                    // Text naming something in an external, non-internal book.
                    ChartData3 book = context.workbook.getExternBooks().get(entry.bookIndex & 0xffff);
                    int type = book.getType();
                    // Books of type 3 or 4 search their names from the end, comparing with
                    // StringUtils.equals. A miss in an empty list adds the name and then
                    // "StdDocumentName", leaving nameIndex 0; otherwise the name goes in front of
                    // a trailing "StdDocumentName". With [X, StdDocumentName], adding Y gives [X,
                    // Y, StdDocumentName] and id 2.
                    if (type == 3 || type == 4) {
                        String name = (String) this.value;
                        ArrayList names = book.getNames();
                        int found = names.size() - 1;
                        while (true) {
                            if (found <= -1) {
                                found = -1;
                                break;
                            }
                            if (StringUtils.equals(((ExternName) names.get(found)).getName(), name)) {
                                break;
                            }
                            found--;
                        }
                        if (found < 0) {
                            if (names.size() == 0) {
                                ExternName externName = new ExternName(book);
                                externName.setName(name);
                                CollectionUtils.add(names, externName);
                                ExternName documentName = new ExternName(book);
                                documentName.setName("StdDocumentName");
                                CollectionUtils.add(names, documentName);
                            } else {
                                ExternName externName = new ExternName(book);
                                externName.setName(name);
                                // Keep the document name entry last.
                                if ("StdDocumentName".equals(((ExternName) names.get(names.size() - 1)).getName())) {
                                    nameIndex = names.size() - 1;
                                    names.add(nameIndex, externName);
                                } else {
                                    CollectionUtils.add(names, externName);
                                    nameIndex = names.size() - 1;
                                }
                            }
                        } else {
                            nameIndex = found;
                        }
                        index = nameIndex;
                    } else {
                        // Other external books look the name up scoped to the entry's first sheet.
                        // A miss adds an ExternName whose sheet index is that sheet plus one, or 0
                        // for a whole-book entry. The position returned by CollectionUtils.add
                        // becomes the index.
                        index = book.findName((String) this.value, entry.firstSheet & 0xffff, true);
                        if (index < 0) {
                            ExternName externName = new ExternName(context.workbook.getExternBooks().get(entry.bookIndex & 0xffff));
                            externName.setName((String) this.value);
                            int firstSheet = entry.firstSheet;
                            externName.setSheetIndex((firstSheet & 0xffff) != RefTable.WHOLE_BOOK ? (firstSheet & 0xffff) + 1 : nameIndex);
                            index = CollectionUtils.add(context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).getNames(), externName);
                        }
                    }
                } else {
                    // Names of this workbook or an internal book are looked up scoped to the
                    // entry's first sheet. A missing name is added as a new DefinedName, and a
                    // found one is checked for volatility.
                    String name = (String) this.value;
                    if (context.trackNames) {
                        context.workbook.getSettings().getLocaleNames().markName(name);
                    }
                    index = context.workbook.getNames().indexOf(name, entry.firstSheet & 0xffff, true);
                    if (index < 0) {
                        DefinedName definedName = new DefinedName(context.workbook, name);
                        index = context.workbook.getNames().add(definedName, true);
                    } else if (!context.hasVolatile && context.workbook.getNames().get(index).isVolatile(context.legacy)) {
                        context.hasVolatile = true;
                    }
                }
                // Indexes are zero-based up to here; the id that is stored and written is 1-based.
                int id = index + 1;
                this.value = id;
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, id);
            } else {
                // An id already resolved is written as is. While no volatile name has been seen,
                // ids of this workbook or an internal book are checked for volatility.
                int id = (Integer) current;
                if (!context.hasVolatile) {
                    ExternalSheetRef entry = context.workbook.getRefTable().get(this.externSheet.getIndex());
                    if (((entry.bookIndex & 0xffff) == context.workbook.getSelfBookIndex()
                            || context.workbook.getExternBooks().get(entry.bookIndex & 0xffff).isInternal())
                            && context.workbook.getNames().get(id - 1).isVolatile(context.legacy)) {
                        context.hasVolatile = true;
                    }
                }
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, id);
            }
            return this;
        }
    }

    /**
     * Plain name operand. Its value is converted in place as the formula is measured, written or
     * turned into a token, so later calls skip the lookup.
     */
    private static class NameRef implements FormulaToken {
        // Either the name text, its 1-based index in the name table, or its encoded bytes.
        protected Object value;

        /**
         * id is zero-based; it is stored 1-based to match the ids written to the stream.
         */
        public NameRef(int id) {
            value = id + 1;
        }

        /**
         * Shares the other token's value in whatever form it currently has: text, id or bytes.
         */
        public NameRef(NameRef name) {
            value = name.value;
        }

        public NameRef(String id) {
            this.value = id;
        }

        /**
         * Used when formulaType is 3. Text is resolved to a 1-based id scoped to the current
         * sheet, or to -1 when there is no sheet, and the name is wrapped with a sheet qualifier.
         */
        private ExternNameRef toExternName(ParseContext context) {
            Object current = this.value;
            int index;
            if (current instanceof String) {
                String name = (String) current;
                if (context.trackNames) {
                    context.workbook.getSettings().getLocaleNames().markName(name);
                }
                DefinedNameList names = context.workbook.getNames();
                Sheet sheet = context.sheet;
                index = names.indexOf(name, sheet == null ? -1 : sheet.getIndex(), true);
                if (index > -1) {
                    this.value = index + 1;
                }
            } else {
                index = ((Integer) current).intValue() - 1;
            }
            if (index > -1) {
                DefinedName definedName = context.workbook.getNames().get(index);
                // Sheet-scoped names keep a 1-based sheet index, so sheet n uses the sheet
                // reference at n - 1. Workbook4 names and unknown names use the default sheet.
                if (definedName.getSheetIndex() > 0) {
                    return new ExternNameRef(context.getSheetRefAt(definedName.getSheetIndex() - 1), this);
                }
            }
            return new ExternNameRef(context.getDefaultSheetRef(), this);
        }

        @Override
        public byte getType() {
            return -8;
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            return this;
        }

        /**
         * formulaType 3 measures the ExternNameRef form and returns it. Extended format encodes
         * the name once, with no header, against the current sheet or -1, and reserves 5 bytes
         * plus those bytes as extra data. Otherwise, while no volatile name has been seen, the
         * name is resolved and checked for volatility, and 5 bytes are reserved.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.formulaType == 3) {
                ExternNameRef ref = toExternName(context);
                ref.measure(formula, context, buffer);
                return ref;
            }
            if (context.extendedFormat) {
                Object current = this.value;
                byte[] bytes;
                if (current instanceof String) {
                    Sheet sheet = context.sheet;
                    bytes = encodeName(context, sheet != null ? sheet.getIndex() : -1, 0);
                    this.value = bytes;
                } else {
                    bytes = (byte[]) current;
                }
                buffer.offset += 5;
                buffer.length += bytes.length;
                return this;
            }
            if (!context.hasVolatile) {
                Object current = this.value;
                if (current instanceof String) {
                    String name = (String) current;
                    if (context.trackNames) {
                        context.workbook.getSettings().getLocaleNames().markName(name);
                    }
                    DefinedNameList names = context.workbook.getNames();
                    Sheet sheet = context.sheet;
                    int index = names.indexOf(name, sheet == null ? -1 : sheet.getIndex(), true);
                    if (index > -1) {
                        if (context.workbook.getNames().get(index).isVolatile(context.legacy)) {
                            context.hasVolatile = true;
                        }
                        this.value = index + 1;
                    }
                } else if (context.workbook.getNames().get(((Integer) this.value).intValue() - 1).isVolatile(context.legacy)) {
                    context.hasVolatile = true;
                }
            }
            buffer.offset += 5;
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("Name[");
            builder.append(value);
            builder.append(']');
        }

        /**
         * Text is printed as is; a 1-based id prints the workbook name it points at.
         */
        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            Object current = this.value;
            if (current instanceof String) {
                builder.append(current);
            } else {
                builder.append(context.workbook.getNames().get(((Integer) this.value).intValue() - 1).getName());
            }
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            context.addError("Simple operand should not have child.");
            return false;
        }

        /**
         * Encodes the name for extended format. Built-in names encode an empty string and store
         * builtin + 1 in the byte at headerSize + 2; other names encode their text. The 2-byte
         * value at headerSize is the index of the workbook's sheet at sheetIndex, or 65535 when
         * sheetIndex is negative.
         */
        protected byte[] encodeName(ParseContext context, int sheetIndex, int headerSize) {
            String name = (String) this.value;
            if (context.trackNames) {
                context.workbook.getSettings().getLocaleNames().markName(name);
            }
            int builtin = DefinedName.builtinIndex(name);
            byte[] bytes;
            if (builtin > -1) {
                bytes = BinaryStrings.encode("", true, headerSize + 3, 0);
                bytes[headerSize + 2] = (byte) (builtin + 1);
            } else {
                bytes = BinaryStrings.encode(name, true, headerSize + 3, 0);
            }
            ByteConverter.writeShort(bytes, headerSize, (short) (sheetIndex < 0 ? 65535 : context.workbook.get(sheetIndex).getIndex()));
            return bytes;
        }

        /**
         * Plain names carry no qualifier; ExternNameRef and ReservedName override this.
         */
        public SheetIndex getExternSheet() {
            return null;
        }

        /**
         * Text is looked up scoped to the current sheet. A miss gives #NAME?, and a hit caches the
         * 1-based id. The reference is built with sheet -1.
         */
        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            Object current = this.value;
            if (current instanceof String) {
                String name = (String) current;
                if (context.trackNames) {
                    context.workbook.getSettings().getLocaleNames().markName(name);
                }
                DefinedNameList names = context.workbook.getNames();
                Sheet sheet = context.sheet;
                int index = names.indexOf(name, sheet == null ? -1 : sheet.getIndex(), true);
                if (index < 0) {
                    return ErrorValue.NAME;
                }
                this.value = index + 1;
                return new ExternReference(context.operandClass, context.workbook.getNames().get(index), -1);
            }
            return new ExternReference(context.operandClass, context.workbook.getNames().get(((Integer) this.value).intValue() - 1), -1);
        }

        /**
         * formulaType 3 writes the ExternNameRef form. Extended format writes a fixed byte, skips
         * the rest of the token and appends the cached bytes at buffer.length. Otherwise a byte
         * with the operand class is followed by the 1-based name id. A missing name is added, and
         * with formatVersion 1 and sourceType 7, 9 or 10 it gets kind 1.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.formulaType == 3) {
                ExternNameRef ref = toExternName(context);
                ref.write(formula, context, buffer);
                return ref;
            }
            if (context.extendedFormat) {
                Object current = this.value;
                byte[] bytes;
                if (current instanceof String) {
                    Sheet sheet = context.sheet;
                    bytes = encodeName(context, sheet != null ? sheet.getIndex() : -1, 0);
                    this.value = bytes;
                } else {
                    bytes = (byte[]) current;
                }
                byte[] data = buffer.data;
                data[buffer.offset++] = 67;
                buffer.offset += 5;
                System.arraycopy(bytes, 0, data, buffer.length, bytes.length);
                buffer.length += bytes.length;
                return this;
            }
            buffer.data[buffer.offset++] = (byte) (3 | context.operandClass);
            Object current = this.value;
            if (current instanceof String) {
                String name = (String) current;
                if (context.trackNames) {
                    context.workbook.getSettings().getLocaleNames().markName(name);
                }
                DefinedNameList names = context.workbook.getNames();
                Sheet sheet = context.sheet;
                int index = names.indexOf(name, sheet != null ? sheet.getIndex() : -1, true);
                if (index < 0) {
                    DefinedName definedName = new DefinedName(context.workbook, name);
                    if (context.formatVersion == 1) {
                        int sourceType = context.sourceType;
                        if (sourceType == 7 || sourceType == 9 || sourceType == 10) {
                            definedName.setKind(1);
                        }
                    }
                    index = context.workbook.getNames().add(definedName, true);
                } else if (!context.hasVolatile && context.workbook.getNames().get(index).isVolatile(context.legacy)) {
                    context.hasVolatile = true;
                }
                int id = index + 1;
                this.value = id;
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, id);
            } else {
                int id = (Integer) current;
                if (!context.hasVolatile && context.workbook.getNames().get(id - 1).isVolatile(context.legacy)) {
                    context.hasVolatile = true;
                }
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, id);
            }
            return this;
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }
    }

    /**
     * Area with a sheet qualifier, written as a 3D area token.
     */
    private static class ExternSheetAreaRef extends AreaRef {
        private SheetIndex externSheet;

        public ExternSheetAreaRef(SheetIndex externSheet, long firstCell, long lastCell) {
            super(firstCell, lastCell);
            this.externSheet = externSheet;
        }

        /**
         * Reserves 11 bytes in legacy mode and 15 otherwise. In extended format, the external
         * sheet first measures its own share.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                (externSheet = externSheet.toExternal(context)).measure(context, buffer);
            }
            buffer.offset += context.legacy ? 11 : 15;
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("ExternSheet[");
            builder.append(externSheet);
            builder.append("]!");
            super.appendTo(builder);
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            externSheet.appendTo(context, builder);
            builder.append('!');
            super.appendFormula(formula, context, builder);
        }

        @Override
        public SheetIndex getExternSheet() {
            return externSheet;
        }

        /**
         * Resolves the sheet, keeps the resolved qualifier in the field and attaches its table
         * entry to the computed range.
         */
        @Override
        public CellRef2 getRange(ParseContext context) {
            CellRef2 range = computeRange(context);
            externSheet = externSheet.resolve(context);
            return range.withSheet(context.workbook.getRefTable().get(externSheet.getIndex()));
        }

        /**
         * Extended format writes a fixed byte, skips one and writes the external sheet. Other
         * formats may first swap a whole-book qualifier for a sheet through resolveSheetIndex,
         * then write a byte combining the reference class and the sheet.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                buffer.data[buffer.offset++] = 91;
                buffer.offset++;
                (this.externSheet = this.externSheet.toExternal(context)).write(context, buffer);
            } else {
                this.externSheet = PtgFactory.resolveSheetIndex(this.externSheet, formula, context);
                buffer.data[buffer.offset++] = (byte) (context.getRefClass() | 0x1b);
                this.externSheet = this.externSheet.write(context, buffer);
                // Steps back one byte so that writeArea's token byte falls on the last byte
                // already written. That byte is put back afterwards, so the area's rows and
                // columns follow it directly.
                buffer.offset--;
            }
            // writeArea puts its own token byte here; keep the 3D one.
            int pos = buffer.offset;
            byte save = buffer.data[pos];
            writeArea(context, buffer);
            buffer.data[pos] = save;
            return this;
        }
    }

    /**
     * Area between two packed cells. Whole-column and whole-row areas are marked by the flags in
     * firstCell.
     */
    private static class AreaRef implements FormulaToken {
        public long firstCell;
        public long lastCell;

        AreaRef(long first, long last) {
            this.firstCell = first;
            this.lastCell = last;
        }

        @Override
        public byte getType() {
            return -5;
        }

        /**
         * Whole-column areas span rows 0 to maxRow between the two columns. Whole-row areas span
         * columns 0 to maxColumn between the two rows, with 0x8000 added to a column word when
         * that cell's row is relative; fromRef shifts that bit back to 0x800000000000. Other areas
         * take the row from the low 32 bits and the column word, flags included, from the high
         * part.
         */
        public CellRef2 computeRange(ParseContext context) {
            long first = this.firstCell;
            if ((0x20000000000000L & first) != 0L) {
                return CellRef2.areaRef(0, (int) (first >> 32), context.maxRow, (int) (this.lastCell >> 32));
            }
            long row = first & 0xffffffffL;
            if ((0x10000000000000L & first) != 0L) {
                int firstRow = (int) row;
                int firstColumn = (first & 0x800000000000L) != 0L ? 32768 : 0;
                long last = this.lastCell;
                int maxColumn = context.maxColumn;
                return CellRef2.areaRef(firstRow, firstColumn, (int) (0xffffffffL & last), (last & 0x800000000000L) != 0L ? maxColumn | 0x8000 : maxColumn);
            }
            long last = this.lastCell;
            return CellRef2.areaRef((int) row, (int) (first >> 32), (int) (last & 0xffffffffL), (int) (last >> 32));
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            return this;
        }

        /**
         * formulaType 2 and 3 turn the area into a 3D area qualified by the own sheet or the
         * context's sheet and return that token. Otherwise 9 bytes are reserved in legacy mode and
         * 13 in other modes.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            switch (context.formulaType) {
                case 2:
                    ExternSheetAreaRef newRef = new ExternSheetAreaRef(context.getOwnSheetRef(false), this.firstCell, this.lastCell);
                    newRef.measure(formula, context, buffer);
                    return newRef;
                case 3:
                    ExternSheetAreaRef newRef2 = new ExternSheetAreaRef(context.getSheetRef(), this.firstCell, this.lastCell);
                    newRef2.measure(formula, context, buffer);
                    return newRef2;
                default:
                    break;
            }
            buffer.offset += context.legacy ? 9 : 13;
            return this;
        }

        /**
         * Writes the token byte, chosen by context.relative and combined with the reference class,
         * then rows and columns. Whole-column areas get a fixed full row span followed by both
         * columns. Whole-row areas get both rows followed by a fixed full column span. Other areas
         * get the first and last row, then the first and last column.
         */
        protected void writeArea(ParseContext context, ChunkBuffer buffer) {
            buffer.data[buffer.offset++] = (byte) ((context.relative ? 13 : 5) | context.getRefClass());
            long first = this.firstCell;
            long start;
            if ((0x20000000000000L & first) != 0L) {
                // Whole columns: rows span the full sheet.
                if (context.legacy) {
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = -1;
                    buffer.data[buffer.offset++] = -1;
                } else {
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = 0;
                    buffer.data[buffer.offset++] = -1;
                    buffer.data[buffer.offset++] = -1;
                    buffer.data[buffer.offset++] = 15;
                    buffer.data[buffer.offset++] = 0;
                }
                start = this.firstCell;
            } else {
                PtgFactory.writeCellRef(first, context, buffer);
                PtgFactory.writeCellRef(this.lastCell, context, buffer);
                start = this.firstCell;
                if ((0x10000000000000L & first) != 0L) {
                    // Whole rows: columns span the full sheet.
                    if ((start & 0x800000000000L) != 0L) {
                        // The column span is written here, including bytes that depend on each
                        // cell's relative-row flag, so this branch returns before the writeColRef
                        // calls below.
                        buffer.data[buffer.offset++] = 0;
                        buffer.data[buffer.offset++] = -128;
                    } else {
                        buffer.data[buffer.offset++] = 0;
                        buffer.data[buffer.offset++] = 0;
                    }
                    buffer.data[buffer.offset++] = -1;
                    if ((this.lastCell & 0x800000000000L) != 0L) {
                        if (context.legacy) {
                            buffer.data[buffer.offset++] = -128;
                            return;
                        }
                        buffer.data[buffer.offset++] = -65;
                        return;
                    }
                    if (context.legacy) {
                        buffer.data[buffer.offset++] = 0;
                        return;
                    }
                    buffer.data[buffer.offset++] = 63;
                    return;
                }
            }
            PtgFactory.writeColRef(start, context, buffer);
            PtgFactory.writeColRef(this.lastCell, context, buffer);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            // Prints as "first:last" in A1 form.
            CellRef.appendCellName(this.firstCell, builder);
            builder.append(':');
            CellRef.appendCellName(this.lastCell, builder);
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            appendTo(builder);
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            context.addError("Simple operand should not have child.");
            return false;
        }

        public SheetIndex getExternSheet() {
            return null;
        }

        public CellRef2 getRange(ParseContext context) {
            return computeRange(context);
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            // Builds a layer reference from the computed range with the context's reference class.
            return new LayerRef(context.getRefClass(), getRange(context));
        }

        /**
         * Promotes to a 3D area as measure does, except that getOwnSheetRef is asked with true
         * here.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            switch (context.formulaType) {
                case 2:
                    ExternSheetAreaRef newRef = new ExternSheetAreaRef(context.getOwnSheetRef(true), this.firstCell, this.lastCell);
                    newRef.write(formula, context, buffer);
                    return newRef;
                case 3:
                    ExternSheetAreaRef newRef2 = new ExternSheetAreaRef(context.getSheetRef(), this.firstCell, this.lastCell);
                    newRef2.write(formula, context, buffer);
                    return newRef2;
                default:
                    break;
            }
            writeArea(context, buffer);
            return this;
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            appendTo(builder);
            return BuilderStrings.asString(builder);
        }
    }

    /**
     * A single cell, whole row or whole column with a sheet qualifier.
     */
    private static class ExternSheetCellRef extends CellRef {
        private SheetIndex externSheet;

        public ExternSheetCellRef(SheetIndex externSheet, long cell) {
            super(cell);
            this.externSheet = externSheet;
        }

        /**
         * Whole rows and whole columns (either flag in 0x30000000000000) are written as areas, so
         * they need 11 or 15 bytes; single cells need 7 or 9. Extended format adds the external
         * sheet's own measure.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                (externSheet = externSheet.toExternal(context)).measure(context, buffer);
            }
            if ((this.cell & 0x30000000000000L) != 0L) {
                buffer.offset += context.legacy ? 11 : 15;
            } else {
                buffer.offset += context.legacy ? 7 : 9;
            }
            return this;
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append("ExternSheet[");
            builder.append(externSheet);
            builder.append("]!");
            super.appendTo(builder);
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            externSheet.appendTo(context, builder);
            builder.append('!');
            super.appendFormula(formula, context, builder);
        }

        @Override
        public SheetIndex getExternSheet() {
            return externSheet;
        }

        @Override
        public CellRef2 getRange(ParseContext context) {
            CellRef2 range = computeRange(context);
            externSheet = externSheet.resolve(context);
            return range.withSheet(context.workbook.getRefTable().get(externSheet.getIndex()));
        }

        /**
         * The sheet is handled first: extended format writes its external form, while other
         * formats may replace a whole-book qualifier through resolveSheetIndex. Extended format
         * then sets the token byte at offset without advancing and moves offset by 3; other
         * formats write the token byte and then the sheet. Whole columns continue with
         * writeRelative, whole rows with writeInline, and single cells with row then column.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            if (context.extendedFormat) {
                (externSheet = externSheet.toExternal(context)).write(context, buffer);
            } else {
                externSheet = PtgFactory.resolveSheetIndex(externSheet, formula, context);
            }
            if ((0x20000000000000L & this.cell) != 0L) {
                if (context.extendedFormat) {
                    buffer.data[buffer.offset] = 91;
                    buffer.offset += 3;
                } else {
                    buffer.data[buffer.offset++] = (byte) (context.getRefClass() | 0x1b);
                    externSheet = externSheet.write(context, buffer);
                }
                writeRelative(context, buffer);
                return this;
            }
            if ((this.cell & 0x10000000000000L) != 0L) {
                if (context.extendedFormat) {
                    buffer.data[buffer.offset] = 91;
                    buffer.offset += 3;
                } else {
                    buffer.data[buffer.offset++] = (byte) (context.getRefClass() | 0x1b);
                    externSheet = externSheet.write(context, buffer);
                }
                writeInline(context, buffer);
                return this;
            }
            if (context.extendedFormat) {
                buffer.data[buffer.offset] = 90;
                buffer.offset += 3;
            } else {
                buffer.data[buffer.offset++] = (byte) (context.getRefClass() | 0x1a);
                externSheet = externSheet.write(context, buffer);
            }
            PtgFactory.writeCellRef(this.cell, context, buffer);
            PtgFactory.writeColRef(this.cell, context, buffer);
            return this;
        }
    }

    /**
     * A single cell, or a whole row or column when the no-column or no-row flag is set.
     */
    private static class CellRef implements FormulaToken {
        public long cell;

        CellRef(long cell) {
            this.cell = cell;
        }

        /**
         * Prints A1 text from the flags. The column is left out for a row-only cell and the row
         * for a column-only cell, and '$' is added wherever the relative flag is clear. Rows print
         * 1-based, so row index 2 prints as 3. The column uses the low 14 bits.
         */
        static void appendCellName(long cell, StringBuilder builder) {
            if ((0x10000000000000L & cell) == 0L) {
                if ((0x400000000000L & cell) == 0L) {
                    builder.append('$');
                }
                CellRefParser.appendColumn(builder, (int) (cell >> 32 & 0x3fffL));
            }
            if ((0x20000000000000L & cell) == 0L) {
                if ((0x800000000000L & cell) == 0L) {
                    builder.append('$');
                }
                builder.append((cell & 0xffffffffL) + 1L);
            }
        }

        @Override
        public byte getType() {
            return -6;
        }

        /**
         * A whole column becomes rows 0 to maxRow in that column. A whole row becomes columns 0 to
         * maxColumn, with 0x8000 in both column words when the row is relative. Otherwise the
         * result is a single cell built from the low and high halves.
         */
        public CellRef2 computeRange(ParseContext context) {
            long value = this.cell;
            if ((0x20000000000000L & value) != 0L) {
                int column = (int) (value >> 32);
                return CellRef2.areaRef(0, column, context.maxRow, column);
            }
            long row = value & 0xffffffffL;
            if ((0x10000000000000L & value) != 0L) {
                int rowIndex = (int) row;
                int maxColumn = context.maxColumn;
                if ((value & 0x800000000000L) != 0L) {
                    return CellRef2.areaRef(rowIndex, 32768, rowIndex, maxColumn | 0x8000);
                }
                return CellRef2.areaRef(rowIndex, 0, rowIndex, maxColumn);
            }
            return CellRef2.cellRef((int) row, (int) (value >> 32));
        }

        @Override
        public FormulaToken resolve(char[] formula, ParseContext context) {
            return this;
        }

        /**
         * formulaType 2 and 3 switch to the 3D form. Otherwise whole rows or columns reserve area
         * size (9 or 13 bytes), and single cells reserve 5 or 7.
         */
        @Override
        public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
            switch (context.formulaType) {
                case 2:
                    ExternSheetCellRef newRef = new ExternSheetCellRef(context.getOwnSheetRef(false), this.cell);
                    newRef.measure(formula, context, buffer);
                    return newRef;
                case 3:
                    ExternSheetCellRef newRef2 = new ExternSheetCellRef(context.getSheetRef(), this.cell);
                    newRef2.measure(formula, context, buffer);
                    return newRef2;
                default:
                    break;
            }
            if ((this.cell & 0x30000000000000L) != 0L) {
                buffer.offset += context.legacy ? 9 : 13;
            } else {
                buffer.offset += context.legacy ? 5 : 7;
            }
            return this;
        }

        // Writes a whole-row area: the row twice, then the full column span.
        protected void writeInline(ParseContext context, ChunkBuffer buffer) {
            // writeCellRef writes 2 or 4 bytes depending on legacy mode. The copy duplicates
            // exactly those bytes, so the first and last row match.
            int start = buffer.offset;
            PtgFactory.writeCellRef(this.cell, context, buffer);
            System.arraycopy(buffer.data, start, buffer.data, buffer.offset, buffer.offset - start);
            buffer.offset += buffer.offset - start;
            // The first column is zero, with its high byte marking a relative row. The last column
            // is maxColumn, with the 0x8000 bit added in the same case.
            buffer.data[buffer.offset++] = 0;
            int lastColumn;
            if ((this.cell & 0x800000000000L) != 0L) {
                buffer.data[buffer.offset++] = -128;
                lastColumn = context.maxColumn | 0x8000;
            } else {
                buffer.data[buffer.offset++] = 0;
                lastColumn = context.maxColumn;
            }
            buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) lastColumn);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            appendCellName(this.cell, builder);
        }

        @Override
        public void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
            appendCellName(this.cell, builder);
        }

        @Override
        public boolean addChild(FormulaToken token, ParseContext context) {
            context.addError("Simple operand should not have child.");
            return false;
        }

        public SheetIndex getExternSheet() {
            return null;
        }

        public CellRef2 getRange(ParseContext context) {
            return computeRange(context);
        }

        @Override
        public NodeView toToken(char[] formula, ParseContext context) {
            return new LayerRef(context.getRefClass(), getRange(context));
        }

        /**
         * formulaType 2 and 3 switch to the 3D form. Whole columns and whole rows are written as
         * areas with the area token byte. A single cell uses its own token byte, and the relative
         * variant is chosen when context.relative is set and either relative flag (0xc00000000000)
         * is on.
         */
        @Override
        public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
            switch (context.formulaType) {
                case 2:
                    ExternSheetCellRef newRef = new ExternSheetCellRef(context.getOwnSheetRef(true), this.cell);
                    newRef.write(formula, context, buffer);
                    return newRef;
                case 3:
                    ExternSheetCellRef newRef2 = new ExternSheetCellRef(context.getSheetRef(), this.cell);
                    newRef2.write(formula, context, buffer);
                    return newRef2;
                default:
                    break;
            }
            long value = this.cell;
            if ((0x20000000000000L & value) != 0L) {
                buffer.data[buffer.offset++] = (byte) ((!context.relative ? 5 : 13) | context.getRefClass());
                writeRelative(context, buffer);
                return this;
            }
            if ((0x10000000000000L & value) != 0L) {
                buffer.data[buffer.offset++] = (byte) ((!context.relative ? 5 : 13) | context.getRefClass());
                writeInline(context, buffer);
                return this;
            }
            buffer.data[buffer.offset++] = (byte) ((context.relative && (value & 0xc00000000000L) != 0L ? 12 : 4) | context.getRefClass());
            PtgFactory.writeCellRef(this.cell, context, buffer);
            PtgFactory.writeColRef(this.cell, context, buffer);
            return this;
        }

        // Writes a whole-column area: the full row span, then the column twice.
        protected void writeRelative(ParseContext context, ChunkBuffer buffer) {
            // The row span runs from 0 to maxRow, 2 bytes each in legacy mode and 4 otherwise. The
            // column is then written once and copied after itself, so the copy takes whatever
            // width writeColRef produced.
            buffer.data[buffer.offset++] = 0;
            buffer.data[buffer.offset++] = 0;
            if (context.legacy) {
                buffer.offset += ByteConverter.writeShort(buffer.data, buffer.offset, (short) context.maxRow);
            } else {
                buffer.data[buffer.offset++] = 0;
                buffer.data[buffer.offset++] = 0;
                buffer.offset += ByteConverter.writeInt(buffer.data, buffer.offset, context.maxRow);
            }
            int start = buffer.offset;
            PtgFactory.writeColRef(this.cell, context, buffer);
            System.arraycopy(buffer.data, start, buffer.data, buffer.offset, buffer.offset - start);
            buffer.offset += buffer.offset - start;
        }

        @Override
        public int getPriority() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isOperand() {
            return true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            appendTo(builder);
            return BuilderStrings.asString(builder);
        }
    }
}
