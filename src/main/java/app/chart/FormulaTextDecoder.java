/*
 * Turns a formula token stream, stored operands first and operators after them, into infix text
 * that starts with '='. decode walks the tokens. Each operand appends its text to a shared buffer
 * and pushes the offset where that text begins onto a list used as a stack. Operator and function
 * tokens then insert symbols, names, separators and parentheses at saved offsets and drop the
 * entries they consume. Helper methods format cell and area references, sheet-qualified
 * references, names and array constants, whose values come from a second region tracked by cursor.
 * decode resets the buffer and cursor on each call and returns null on an unknown token.
 */
package app.chart;

import app.chart.base.util.NumberText;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

/**
 * Decodes a formula token stream into formula text with a leading '='.
 */
class FormulaTextDecoder {

    /**
     * When true, cell and area references are wrapped in brackets.
     */
    boolean wrapRefs = true;

    /**
     * Source of the extern sheet table, the name table, the external books and the sheet count
     * that the sheet-qualified, name and external-name tokens resolve against.
     */
    private Workbook4 workbook;
    /**
     * Length of the token stream as decode works it out for the current call.
     */
    private int recordLength;
    /**
     * Read position in the array-constant data that follows the token stream. appendArrayConstant
     * advances it past every value it reads, so a second array constant in the same formula
     * continues where the first one stopped. A value of 0 tells decode to place it relative to the
     * array token itself.
     */
    private int cursor;
    /**
     * Output buffer shared by all helper methods. The offsets kept on the operand stack are
     * positions in this buffer, so text must be inserted at or after the offsets that are still
     * needed, or they would point at the wrong characters.
     */
    private StringBuilder text = new StringBuilder();


    /**
     * Keeps the workbook used to resolve sheet, name and external references.
     */
    FormulaTextDecoder(Workbook4 workbook) {
        this.workbook = workbook;
    }


    /**
     * Area reference whose relative rows and columns are shifted by the given base row and column.
     */
    private String formatArea(byte[] data, int offs, int row, int col) {
        boolean rowA1;
        boolean rowA2;
        boolean colA1;
        boolean colA2;

        // Twelve bytes are read from offs: the first row as a 4-byte int, the last row as a 4-byte
        // int, then two 2-byte column fields at offs + 8 and offs + 10.
        int r1set = ByteReader.readInt(data, offs);
        int c1 = ByteFieldCodec.readFieldA(data, offs + 8);
        int r2set = ByteReader.readInt(data, offs + 4);
        int c2 = ByteFieldCodec.readFieldA(data, offs + 10);

        StringBuilder buf = new StringBuilder();

        // The high byte of each column field also carries the flags. A set 0x80 bit makes the row
        // relative and a set 0x40 bit makes the column relative, so a clear bit means absolute and
        // yields a '$'.
        rowA1 = (data[offs + 9] & 0xff & 0x80) != 0 ? false : true; // Row is absolute
        colA1 = (data[offs + 9] & 0xff & 0x40) != 0 ? false : true; // Column is absolute

        rowA2 = (data[offs + 11] & 0xff & 0x80) != 0 ? false : true; // Row is absolute
        colA2 = (data[offs + 11] & 0xff & 0x40) != 0 ? false : true; // Column is absolute


        // Row 0 through 1048575 spans every row, so only the two column texts are printed, joined
        // by ':.', and nothing is shifted by the base column.
        if (r1set == 0 && r2set == 1048575) {
            // Entire column range
            if (colA1) {
                buf.append("$");
            }

            CellRefParser.appendColumn(buf, c1);
            buf.append(':');
            buf.append('.');
            if (colA2) {
                buf.append("$");
            }
            CellRefParser.appendColumn(buf, c2);
        } else if (c1 == 0 && c2 == 16383) {
            // Entire row range
            if (rowA1) {
                // Column 0 through 16383 spans every column, so only the rows are printed, again
                // without shifting.
                buf.append("$");
            }

            // Rows are stored zero-based and printed one-based, so stored rows 0 and 4 print as
            // 1:.5.
            buf.append(r1set + 1);
            buf.append(':');
            buf.append('.');

            if (rowA2) {
                buf.append("$");
            }

            buf.append(r2set + 1);
        } else {
            // Normal range
            if (colA1) {
                buf.append('$');
            } else {
                // A relative column is offset by the base column and wraps once past 0x3fff. For
                // example, c1 = 16380 with col = 10 gives 16390, then 16390 - 16383 - 1 = 6.
                c1 += col;
                if (c1 > 0x3fff) {
                    c1 -= 0x3fff;
                    c1--;
                }
            }

            CellRefParser.appendColumn(buf, c1);

            if (rowA1) {
                buf.append('$');
            } else {
                // Rows wrap the same way past 0xfffff. For example, r1set = 1048570 with row = 10
                // gives 1048580 - 1048575 - 1 = 4, which prints as row 5.
                r1set += row;
                if (r1set > 0xfffff) {
                    r1set = r1set - 0xfffff - 1;
                }
            }

            buf.append(r1set + 1);
            buf.append(':');
            buf.append('.');

            // The second corner follows the same absolute test and wrap rule as the first, using
            // the flags in the high byte at offs + 11.
            if (colA2) {
                buf.append('$');
            } else {
                c2 += col;
                if (c2 > 0x3fff) {
                    c2 -= 0x3fff;
                    c2--;
                }
            }

            CellRefParser.appendColumn(buf, c2);

            if (rowA2) {
                buf.append('$');
            } else {
                r2set += row;
                if (r2set > 0xfffff) {
                    r2set = r2set - 0xfffff - 1;
                }
            }

            buf.append(r2set + 1);
        }

        return BuilderStrings.build(buf);

    }


    /**
     * Resolves the 2-byte extern sheet index at sheetIndex to sheet text through the workbook.
     * vect is an out flag: it comes back true when the resolved index is negative or not below the
     * workbook's count, and then '#REF!' is returned instead of a name.
     */
    private String formatSheetRef(byte[] data, int sheetIndex, boolean[] vect) {

        // The flag is cleared first, so whatever value the caller passed in has no effect on the
        // result.
        vect[0] = false;

        int externIndex = ByteReader.readUnsignedShort(data, sheetIndex) & 0xffff;
        int index = workbook.getExternSheets().findSheetIndex(externIndex);

        if (index >= 0 && index < this.workbook.getCount()) {
            // Only the extern index itself is passed on, and ExternSheetFormatter builds the sheet
            // text from it.
            return ExternSheetFormatter.format(externIndex, this.workbook, 0, null);
        } else {
            vect[0] = true;
            return "#REF!";
        }
    }


    /**
     * Writes a defined name. It reads a 1-based 2-byte index, looks up entry index - 1 in the
     * workbook's name table and appends that entry's text after a '$$' prefix. decode pushes the
     * operand offset before calling, so the name counts as one operand.
     */
    private void appendNameRef(byte[] data, int nameOffs) {
        int v = ByteReader.readUnsignedShort(data, nameOffs) & 0xffff;
        v--;

        text.append("$$");
        text.append(workbook.getNameTable().get(v).getText());
    }


    /**
     * Renders the arguments of a call without a known name as a comma-separated list in parentheses.
     */
    private void appendParenthesized(byte[] data, int ptgdOffs, ArrayList start) {
        // The byte at ptgdOffs is the operand count n. Commas go before the last n - 2 operands,
        // working from the top of the stack down, so each insertion lies at or above every offset
        // still to be used and those offsets stay correct.
        for (int i = 1; i < (data[ptgdOffs] & 0xff) - 1; i++) {
            int offsIns = (Integer) start.get(start.size() - i);
            text.insert(offsIns, ',');
        }

        // The first of the n operands stays in front of the parentheses as the callee, and the
        // argument list opens at the second operand. With n = 3 and operands X, Y, Z, a comma goes
        // before Z, '(' before Y, the two top entries are dropped and ')' is appended, giving
        // X(Y,Z).
        int firstArg = start.size() - (data[ptgdOffs] & 0xff) + 1;
        int paramsSt = 0;

        // When n is 1 there is no argument operand, so '(' opens at the buffer's end and that
        // position is pushed as an extra entry, giving X().
        if (firstArg < start.size()) {
            paramsSt = (Integer) start.get(firstArg);
        } else {
            paramsSt = text.length();
            ListUtil.add(start, Integer.valueOf(paramsSt));
        }

        text.insert(paramsSt, "(");

        int removeFrom = 0;
        int removeCount = 0;

        // The argument entries are dropped so that the callee's entry becomes the top, marking
        // where the whole call now starts.
        if ((data[ptgdOffs] & 0xff) - 1 > 0) {
            removeFrom = start.size() - (data[ptgdOffs] & 0xff) + 1;
            removeCount = (data[ptgdOffs] & 0xff) - 1;
            ListUtil.removeRange(start, removeFrom, removeCount);
        }

        // The closing parenthesis goes at the end because the last argument's text is the last
        // thing written.
        text.append(")");
        return;
    }


    /**
     * Appends an array constant such as {a,b;c,d}, with commas between columns and semicolons
     * between rows. Its values are not in the token but at cursor, which decode must have pointed
     * at the array data before the call.
     */
    private void appendArrayConstant(byte[] data, ArrayList start) {

        int rowCount = 0;
        int columnCount = 0;

        // The start offset is pushed before the '{' so the whole array counts as one operand for
        // later operators.
        ListUtil.add(start, Integer.valueOf(text.length()));
        text.append('{');
        // The column count comes before the row count, each as a 4-byte int, and both reads
        // advance cursor.
        columnCount = ByteReader.readInt(data, cursor);
        cursor += 4;
        rowCount = ByteReader.readInt(data, cursor);
        cursor = cursor + 4;

        // The label lets a bad element, or a position outside the data, leave both loops at once;
        // the closing brace is still appended after the loops.
        rows:
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (cursor < 0 || cursor >= data.length) {
                    break rows;
                }

                // Each element begins with a type byte: 0 is a number, 1 a string, 2 a boolean and
                // 4 an error code. Each handled case ends with continue, so only an unknown type
                // reaches the break below.
                switch (data[cursor]) {
                    case 0: {
                        cursor++;
                        // Eight bytes of double follow the type byte. StringBuilder.append(double)
                        // prints the value with Double.toString, so 1 appears as 1.0.
                        text.append(ByteReader.readDouble(data, cursor));
                        cursor = cursor + 8;

                        if (col != columnCount - 1) {
                            text.append(',');
                        }

                        continue;
                    }

                    case 1: {
                        cursor++;

                        // The string length counts 2-byte units and follows the type byte. An
                        // element whose bytes would run past the data ends the array.
                        int length = ByteReader.readUnsignedShort(data, cursor) & 0xffff;

                        if (cursor + 2 + length * 2 > data.length) {
                            break rows;
                        }

                        // A zero-length string writes no quotes and only moves past its length
                        // field, so it leaves an empty slot between the separators.
                        if (length != 0) {
                            text.append("\"");
                            String strValue = null;
                            strValue = TextCodec.instance().decode(data, cursor + 2, length * 2);
                            cursor = cursor + 2 + length * 2;
                            text.append(strValue);
                            text.append("\"");
                        } else {
                            cursor = cursor + 2;
                        }

                        if (col != columnCount - 1) {
                            text.append(',');
                        }

                        continue;
                    }

                    case 2: {
                        // A boolean is a type byte and a value byte, and only the value 1 prints
                        // true. append(boolean) writes lowercase true or false, unlike the TRUE
                        // and FALSE written for token 29.
                        text.append(data[cursor + 1] == 1);

                        if (col != columnCount - 1) {
                            text.append(',');
                        }

                        cursor = cursor + 2;
                        continue;
                    }

                    case 4: {
                        // An error element spans five bytes: the type byte, the code passed to
                        // ErrorValue.describe, and three more bytes that are skipped.
                        text.append(ErrorValue.describe(data[cursor + 1]));

                        if (col != columnCount - 1) {
                            text.append(',');
                        }

                        cursor = cursor + 5;
                        continue;
                    }

                }

                // Reached only by a type byte other than 0, 1, 2 or 4.
                break rows;
            }

            // Rows are separated by ';'. A 2 x 2 array holding the numbers 1, 2, 3 and 4 in data
            // order therefore reads {1.0,2.0;3.0,4.0}.
            if (row != rowCount - 1) {
                text.append(';');
            }
        }

        // Appended even when the loops stop early, so the braces stay balanced.
        text.append('}');
    }


    /**
     * Handles the attribute token whose type byte sits at arrayListOffset[0], just after the
     * opcode. It moves that one-element array past the token so decode can continue from it. Only
     * type 16 changes the text.
     */
    private void handleAttr(byte[] data, int[] arrayListOffset, ArrayList start) {
        switch (data[arrayListOffset[0]]) {
            case 4: {
                // Type 4 advances three bytes to a 2-byte value and then moves forward by that
                // value, counted from where the value starts, so decode does not read the bytes it
                // covers.
                arrayListOffset[0] = arrayListOffset[0] + 3;

                int skipBytesOffset = ByteReader.readUnsignedShort(data, arrayListOffset[0]) & 0xffff;

                arrayListOffset[0] = arrayListOffset[0] + skipBytesOffset;

                break;
            }

            case 16: {
                // Type 16 wraps the most recent operand X as SUM(X) without popping its entry, so
                // the result is still one operand that starts at 'SUM('.
                int sumStart = (Integer) start.get(start.size() - 1);
                text.insert(sumStart, "SUM(");
                text.append(")");
                arrayListOffset[0] = arrayListOffset[0] + 3;
                break;
            }

            default: {
                // Every other type is the type byte plus two data bytes and produces no text.
                arrayListOffset[0] = arrayListOffset[0] + 3;
                break;
            }
        }

        return;
    }


    /**
     * Formats a single cell reference exactly as stored, with no base row or column applied. The
     * row is a 4-byte int at offs and the column a 2-byte field at offs + 4, whose high byte at
     * offs + 5 holds the flags. CellRefParser.formatCell receives both absolute flags and builds
     * the text.
     */
    private String formatRelRef(byte[] data, int offs) {

        int r = ByteReader.readInt(data, offs);
        int c = ByteFieldCodec.readFieldA(data, offs + 4);

        int flags = data[offs + 5] & 0xff;
        // A clear 0x80 bit makes the row absolute and a clear 0x40 bit makes the column absolute,
        // the same bit meaning as in formatArea.
        boolean rowAbs = (flags & 0x80) == 0;
        boolean colAbs = (flags & 0x40) == 0;

        return CellRefParser.formatCell(r, c, rowAbs, colAbs);
    }


    /**
     * Area reference formatted as stored, without shifting relative parts.
     */
    private String formatAreaRel(byte[] data, int offs, int row, int col) {

        boolean rowA1;
        boolean rowA2;
        boolean colA1;
        boolean colA2;
        // Uses the same twelve-byte layout and flag bits as formatArea: rows at offs and offs + 4,
        // columns at offs + 8 and offs + 10, and flags in the high bytes of the column fields.
        int r1set = ByteReader.readInt(data, offs);
        int r2set = ByteReader.readInt(data, offs + 4);
        int c1 = ByteFieldCodec.readFieldA(data, offs + 8);
        int c2 = ByteFieldCodec.readFieldA(data, offs + 10);

        StringBuilder buf = new StringBuilder();

        rowA1 = (data[offs + 9] & 0xff & 0x80) != 0 ? false : true; // Row is absolute
        colA1 = (data[offs + 9] & 0xff & 0x40) != 0 ? false : true; // Column is absolute

        rowA2 = (data[offs + 11] & 0xff & 0x80) != 0 ? false : true; // Row is absolute
        colA2 = (data[offs + 11] & 0xff & 0x40) != 0 ? false : true; // Column is absolute


        // The whole-column and whole-row tests and their output match formatArea exactly; only the
        // normal range differs.
        if (r1set == 0 && r2set == 1048575) {
            if (colA1) {
                buf.append("$");
            }

            CellRefParser.appendColumn(buf, c1);
            buf.append(':');
            buf.append('.');
            if (colA2) {
                buf.append("$");
            }

            CellRefParser.appendColumn(buf, c2);
        } else if (c1 == 0 && c2 == 16383) {
            if (rowA1) {
                buf.append("$");
            }

            buf.append(r1set + 1);
            buf.append(':');
            buf.append('.');

            if (rowA2) {
                buf.append("$");
            }

            buf.append(r2set + 1);
        } else {
            // In the normal case each corner is an optional '$', the column, an optional '$', then
            // the stored row plus one, with ':.' between the corners. Stored rows 0 and 2
            // therefore print as rows 1 and 3 whatever the flags.
            if (colA1) {
                buf.append('$');
            }

            CellRefParser.appendColumn(buf, c1);

            if (rowA1) {
                buf.append('$');
            }

            buf.append(r1set + 1);
            buf.append(':');
            buf.append('.');

            if (colA2) {
                buf.append('$');
            }

            CellRefParser.appendColumn(buf, c2);

            if (rowA2) {
                buf.append('$');
            }

            buf.append(r2set + 1);
        }

        return BuilderStrings.build(buf);
    }


    /**
     * Function call with a variable argument count.
     */
    private void appendFunction(byte[] data, int offs, ArrayList start) {
        // offs points at the argument-count byte, and the 2-byte function id follows at offs + 1.
        // The switch below tests the value as read, while the FunctionInfo lookup uses the masked
        // value.
        int n = ByteReader.readUnsignedShort(data, offs + 1);
        int index = 0xffff & n;
        String fname = null;

        // Id 0xff means the first operand is the callee itself, so formatting goes to
        // appendParenthesized, which separates arguments with commas instead of semicolons.
        if (index == 0xff) {
            appendParenthesized(data, offs, start);
            return;
        }

        // With n operands, ';' goes before each of the last n - 1, starting from the top, so the
        // higher offsets are filled first and the lower saved offsets stay valid.
        for (int i = 1; i < (data[offs] & 0xff); i++) {
            int offsIns = (Integer) start.get(start.size() - i);
            text.insert(offsIns, ';');
        }

        // firstArg indexes the entry of the first argument, which is where the function name will
        // be inserted.
        int firstArg = start.size() - (data[offs] & 0xff);
        int paramsSt = 0;

        if (firstArg < start.size()) {
            paramsSt = (Integer) start.get(firstArg);
        } else {
            // With zero arguments there is no entry to reuse, so the name starts at the buffer's
            // end and that position is pushed as the call's operand entry.
            paramsSt = text.length();
            ListUtil.add(start, Integer.valueOf(paramsSt));
        }

        // The ids listed here get a fixed name, and any other id falls through to FunctionInfo.
        // Ids 13 and 204 share one name.
        switch (n) {
            case 0:
                fname = "COUNT(";
                break;
            case 1:
                fname = "IF(";
                break;
            case 4:
                fname = "SUM(";
                break;
            case 5:
                fname = "AVERAGE(";
                break;
            case 6:
                fname = "MIN(";
                break;
            case 7:
                fname = "MAX(";
                break;
            case 8:
                fname = "ROW(";
                break;
            case 9:
                fname = "COLUMN(";
                break;
            case 11:
                fname = "NPV(";
                break;
            case 12:
                fname = "STDEV(";
                break;
            case 13:
            case 204:
                fname = "DOLLAR(";
                break;
            case 14:
                fname = "FIXED(";
                break;
            case 28:
                fname = "LOOKUP(";
                break;
            case 29:
                fname = "INDEX(";
                break;
            case 36:
                fname = "AND(";
                break;
            case 37:
                fname = "OR(";
                break;
            case 46:
                fname = "VAR(";
                break;
            case 49:
                fname = "LINEST(";
                break;
            case 50:
                fname = "TREND(";
                break;
            case 51:
                fname = "LOGEST(";
                break;
            case 52:
                fname = "GROWTH(";
                break;
            case 56:
                fname = "PV(";
                break;
            case 57:
                fname = "FV(";
                break;
            case 59:
                fname = "PMT(";
                break;
            case 62:
                fname = "IRR(";
                break;
            case 64:
                fname = "MATCH(";
                break;
            case 70:
                fname = "WEEKDAY(";
                break;
            case 78:
                fname = "OFFSET(";
                break;
            case 82:
                fname = "SEARCH(";
                break;
            case 100:
                fname = "CHOOSE(";
                break;
            case 101:
                fname = "HLOOKUP(";
                break;
            case 102:
                fname = "VLOOKUP(";
                break;
            case 109:
                fname = "LOG(";
                break;
            case 115:
                fname = "LEFT(";
                break;
            case 116:
                fname = "RIGHT(";
                break;
            case 120:
                fname = "SUBSTITUTE(";
                break;
            case 124:
                fname = "FIND(";
                break;
            case 125:
                fname = "CELL(";
                break;
            case 144:
                fname = "DDB(";
                break;
            case 148:
                fname = "INDIRECT(";
                break;
            case 169:
                fname = "COUNTA(";
                break;
            case 183:
                fname = "PRODUCT(";
                break;
            case 193:
                fname = "STDEVP(";
                break;
            case 194:
                fname = "VARP(";
                break;
            case 197:
                fname = "TRUNC(";
                break;
            case 216:
                fname = "RANK(";
                break;
            case 219:
                fname = "ADDRESS(";
                break;
            case 220:
                fname = "DAYS360(";
                break;
            case 227:
                fname = "MEDIAN(";
                break;
            case 228:
                fname = "SUMPRODUCT(";
                break;
            case 269:
                fname = "AVEDEV(";
                break;
            case 270:
                fname = "BETADIST(";
                break;
            case 272:
                fname = "BETAINV(";
                break;
            case 317:
                fname = "PROB(";
                break;
            case 318:
                fname = "DEVSQ(";
                break;
            case 319:
                fname = "GEOMEAN(";
                break;
            case 320:
                fname = "HARMEAN(";
                break;
            case 321:
                fname = "SUMSQ(";
                break;
            case 322:
                fname = "KURT(";
                break;
            case 323:
                fname = "SKEW(";
                break;
            case 324:
                fname = "ZTEST(";
                break;
            case 329:
                fname = "PERCENTRANK(";
                break;
            case 330:
                fname = "MODE(";
                break;
            case 336:
                fname = "CONCATENATE(";
                break;
            case 344:
                fname = "SUBTOTAL(";
                break;
            case 345:
                fname = "SUMIF(";
                break;
            case 354:
                fname = "ROMAN(";
                break;
            case 358:
                fname = "GETPIVOTDATA(";
                break;
            case 359:
                fname = "HYPERLINK(";
                break;
            case 361:
                fname = "AVERAGEA(";
                break;
            case 363:
                fname = "MINA(";
                break;
            case 364:
                fname = "STDEVPA(";
                break;
            case 366:
                fname = "STDEVA(";
                break;
            case 367:
                fname = "VARA(";
                break;
            default: {
                // An id missing from FunctionInfo returns here. The separators are already in the
                // text, but no name, parenthesis or stack change follows.
                FunctionInfo finfo = FunctionInfo.byId(index);

                if (finfo == null) {
                    return;
                }

                fname = finfo.name + "(";
                break;
            }
        }

        // Inserting at paramsSt puts the name and its '(' in front of the first argument. This
        // point is at or below every remaining argument offset, and those entries are discarded
        // next, so none of them needs adjusting.
        text.insert(paramsSt, fname);

        // The entries of all arguments but the first are dropped, so the first argument's entry,
        // which now points at the name, becomes the top. For example, stack [0, 2] over 'A1B1'
        // with n = 2 and id 4 gives 'A1;B1', then 'SUM(A1;B1' with stack [0], then 'SUM(A1;B1)'.
        if ((data[offs] & 0xff) - 1 > 0) {
            ListUtil.removeRange(start, start.size() - (data[offs] & 0xff) + 1,
                    (data[offs] & 0xff) - 1);
        }

        text.append(")");
        return;
    }


    /**
     * Formats a single cell reference against the formula's base position. ByteFieldCodec receives
     * the stored row at cellOffs, the column field at cellOffs + 4, the base row or column and the
     * flag byte at cellOffs + 5, and returns the row and column to print.
     */
    private String formatCellRef(byte[] data, int cellOffs, int row, int col) {


        int r = ByteFieldCodec.readFieldB(data, cellOffs, row, data[cellOffs + 5]);
        int c = ByteFieldCodec.readFieldC(data, cellOffs + 4, col, data[cellOffs + 5]);

        StringBuilder sb = new StringBuilder();

        // A clear 0x40 bit marks an absolute column and a clear 0x80 bit an absolute row, each
        // printed with a leading '$'. The column text comes first, then the row label.
        if ((data[cellOffs + 5] & 0xff & 0x40) == 0) { // Column absolute bit
            sb.append('$');
        }

        CellRefParser.appendColumn(sb, c);

        if ((data[cellOffs + 5] & 0xff & 0x80) == 0) {
            sb.append('$');
        }

        sb.append(CellRefParser.rowLabel(r));

        return BuilderStrings.build(sb);
    }


    /**
     * Function call with a fixed argument count.
     */
    private void appendFunctionCall(byte[] data, int funcOffs, ArrayList start) {
        // Reads the 2-byte function id at funcOffs. The argument count is implied by the id, so
        // each case knows how many stack entries to consume. Every path that reaches the end
        // appends ')', and every early return leaves the text and stack unchanged.
        int n = ByteReader.readUnsignedShort(data, funcOffs);
        int offs = 0;
        int argOffs = 0;

        switch (n) {
            case 2:
                // One-argument functions insert the name and '(' before the top operand and keep
                // its entry, which now marks the start of the call; ')' is appended at the end.
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISNA(");
                break;

            case 3:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISERROR(");
                break;

            case 10:
                // Zero-argument functions push the current end as a new operand and append the
                // name, so NA() becomes a complete operand once ')' is added.
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("NA(");
                break;

            case 15:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "SIN(");
                break;

            case 16:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "COS(");
                break;

            case 17:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "TAN(");
                break;

            case 18:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ATAN(");
                break;

            case 19:
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("PI(");
                break;

            case 20:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "SQRT(");
                break;

            case 21:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "EXP(");
                break;

            case 22:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "LN(");
                break;

            case 23:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "LOG10(");
                break;

            case 24:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ABS(");
                break;

            case 25:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "INT(");
                break;

            case 26:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "SIGN(");
                break;

            case 27:
                // Two-argument functions need two operands on the stack, and otherwise return
                // without touching anything.
                if (start.size() < 2) {
                    return;
                }

                // The ';' goes in first at the higher offset, then the name at the lower one, so
                // the lower offset is still correct. For example, 'A12' with stack [0, 2] becomes
                // 'A1;2', then 'ROUND(A1;2' with stack [0], and finally 'ROUND(A1;2)'.
                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "ROUND(");
                start.remove(start.size() - 1);

                // After the top is removed, the entry left on top already equals offs, and the
                // assignment keeps it pointing at the start of the call.
                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 30:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "REPT(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 31:
                if (start.size() < 3) {
                    return;
                }

                // Three-argument functions put ';' before the top two operands, highest offset
                // first, and the name before the third operand from the top.
                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "MID(");
                // Dropping the two top entries leaves the first argument's entry, which now points
                // at the inserted name, as the top.
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 32:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "LEN(");
                break;

            case 33:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "VALUE(");
                break;

            case 34:
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("TRUE(");
                break;

            case 35:
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("FALSE(");
                break;

            case 38:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "NOT(");
                break;

            case 39:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "MOD(");
                // Removing the second entry from the top instead keeps the original top, which
                // points at the last argument. The assignment below replaces it with offs so that
                // the top marks the start of MOD(.
                ListUtil.removeRange(start, start.size() - 2, 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 40:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DCOUNT(");
                // This variant drops the first and second arguments' entries and keeps the last
                // one. The assignment below must therefore overwrite that kept entry with offs, or
                // the top would point into the middle of the call.
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 41:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DSUM(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 42:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DAVERAGE(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 43:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DMIN(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 44:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DMAX(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                } else {
                    ListUtil.add(start, Integer.valueOf(offs));
                }

                break;

            case 45:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DSTDEV(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 47:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DVAR(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 48:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "TEXT(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 63:
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("RAND(");
                break;

            case 65:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DATE(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                } else {
                    ListUtil.add(start, Integer.valueOf(offs));
                }

                break;

            case 66:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "TIME(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 67:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "DAY(");
                break;

            case 68:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "MONTH(");
                break;

            case 69:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "YEAR(");
                break;

            case 71:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "HOUR(");
                break;

            case 72:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "MINUTE(");
                break;

            case 73:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "SECOND(");
                break;

            case 74:
                ListUtil.add(start, Integer.valueOf(text.length()));
                text.append("NOW(");
                break;

            case 75:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "AREAS(");
                break;

            case 76:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ROWS(");
                break;

            case 77:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "COLUMNS(");
                break;

            case 83:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "TRANSPOSE(");
                break;

            case 97:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "ATAN2(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 98:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ASIN(");
                break;

            case 99:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ACOS(");
                break;

            case 105:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISREF(");
                break;

            case 111:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "CHAR(");
                break;

            case 112:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "LOWER(");
                break;

            case 113:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "UPPER(");
                break;

            case 114:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "PROPER(");
                break;

            case 117:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "EXACT(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 118:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "TRIM(");
                break;

            case 119:
                if (start.size() < 4) {
                    return;
                }

                // Four-argument functions insert ';' before the top three operands and the name
                // before the fourth. They then drop the top three entries, so the fourth, now
                // pointing at the name, becomes the top.
                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "REPLACE(");
                ListUtil.removeRange(start, start.size() - 3, 3);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 121:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "CODE(");
                break;

            case 127:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISTEXT(");
                break;

            case 128:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISNUMBER(");
                break;

            case 129:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISBLANK(");
                break;

            case 130:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "T(");
                break;

            case 131:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "N(");
                break;

            case 140:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "DATEVALUE(");
                break;

            case 141:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "TIMEVALUE(");
                break;

            case 142:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "SLN(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 143:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "SYD(");
                ListUtil.removeRange(start, start.size() - 3, 3);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 163:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "MDETERM(");
                break;

            case 164:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "MINVERSE(");
                break;

            case 165:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "MMULT(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 184:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "FACT(");
                break;

            case 189:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DPRODUCT(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 190:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISNONTEXT(");
                break;

            case 195:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DSTDEVP(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 196:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DVARP(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 198:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ISLOGICAL(");
                break;

            case 199:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DCOUNTA(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 212:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "ROUNDUP(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 213:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "ROUNDDOWN(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 214:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ASC(");
                break;

            case 215:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "WIDECHAR(");
                break;

            case 221:
                // TODAY records the end offset before appending and pushes it afterwards, which
                // gives the same stack as the other zero-argument cases that push first.
                offs = text.length();
                text.append("TODAY(");
                ListUtil.add(start, Integer.valueOf(offs));
                break;

            case 229:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "SINH(");
                break;

            case 230:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "COSH(");
                break;

            case 231:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "TANH(");
                break;

            case 232:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ASINH(");
                break;

            case 233:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ACOSH(");
                break;

            case 234:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ATANH(");
                break;

            case 235:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "DGET(");
                ListUtil.removeRange(start, start.size() - 3, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 252:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "FREQUENCY(");
                // No assignment follows here, because after the top is removed the remaining top
                // entry already equals offs.
                start.remove(start.size() - 1);
                break;

            case 273:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "BINOMDIST(");
                ListUtil.removeRange(start, start.size() - 3, 3);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 274:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "CHIDIST(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 275:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "CHIINV(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 276:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "COMBIN(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 277:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "CONFIDENCE(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 278:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "CRITBINOM(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 279:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "EVEN(");
                break;

            case 280:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "EXPONDIST(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 281:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "FDIST(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 282:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "FINV(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 283:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "FISHER(");
                break;

            case 284:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "FISHERINV(");
                break;

            case 285:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "FLOOR(");
                start.remove(start.size() - 1);
                break;

            case 286:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "GAMMADIST(");
                ListUtil.removeRange(start, start.size() - 3, 3);
                break;

            case 287:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "GAMMAINV(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 288:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "CEILING(");
                start.remove(start.size() - 1);
                break;

            case 289:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "HYPGEOMDIST(");
                ListUtil.removeRange(start, start.size() - 3, 3);
                break;

            case 290:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "LOGNORMDIST(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 291:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "LOGINV(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 292:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "NEGBINOMDIST(");
                ListUtil.removeRange(start, start.size() - 2, 2);
                break;

            case 293:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "NORMDIST(");
                ListUtil.removeRange(start, start.size() - 3, 3);
                break;

            case 294:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "NORMSDIST(");
                break;

            case 295:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "NORMINV(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 296:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "NORMSINV(");
                break;

            case 297:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "STANDARDIZE(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 298:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "ODD(");
                break;

            case 299:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "PERMUT(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 300:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "POISSON(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 301:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "TDIST(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 302:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "WEIBULL(");
                ListUtil.removeRange(start, start.size() - 3, 3);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 303:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "SUMXMY2(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 304:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "SUMX2MY2(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 305:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "SUMX2PY2(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 306:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "CHITEST(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 307:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "CORREL(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 308:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "COVAR(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 309:
                if (start.size() < 3) {
                    return;
                }

                for (int i = 1; i < 3; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 3);
                text.insert(offs, "FORECAST(");
                ListUtil.removeRange(start, start.size() - 2, 2);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 310:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "FTEST(");
                start.remove(start.size() - 1);
                break;

            case 311:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "INTERCEPT(");
                start.remove(start.size() - 1);
                break;

            case 312:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "PEARSON(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 313:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "RSQ(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 314:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "STEYX(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 315:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "SLOPE(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 316:
                if (start.size() < 4) {
                    return;
                }

                for (int i = 1; i < 4; i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - 4);
                text.insert(offs, "TTEST(");
                ListUtil.removeRange(start, start.size() - 3, 3);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 325:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "LARGE(");
                start.remove(start.size() - 1);
                break;

            case 326:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "SMALL(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 327:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "QUARTILE(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 328:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "PERCENTILE(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 331:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "TRIMMEAN(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 332:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "TINV(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 337:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "POWER(");
                start.remove(start.size() - 1);
                break;

            case 342:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "RADIANS(");
                break;

            case 343:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "DEGREES(");
                break;

            case 346:
                if (start.size() < 2) {
                    return;
                }

                argOffs = (Integer) start.get(start.size() - 1);
                text.insert(argOffs, ';');
                offs = (Integer) start.get(start.size() - 2);
                text.insert(offs, "COUNTIF(");
                start.remove(start.size() - 1);

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;

            case 347:
                offs = (Integer) start.get(start.size() - 1);
                text.insert(offs, "COUNTBLANK(");
                break;

            default: {
                // Ids without their own case use the name and argument count from FunctionInfo. An
                // unknown id, or fewer stack entries than arguments, returns with nothing changed.
                FunctionInfo finfo = FunctionInfo.byId(n & 0xffff);

                if (finfo == null) {
                    return;
                }

                if (start.size() < (finfo.argCount & 0xff)) {
                    return;
                }

                // Follows the same pattern as the fixed cases, driven by argCount: ';' before the
                // last argCount - 1 operands, the name before the first, then every argument entry
                // but the first is dropped and the top is set to the start of the call.
                for (int i = 1; i < (finfo.argCount & 0xff); i++) {
                    argOffs = (Integer) start.get(start.size() - i);
                    text.insert(argOffs, ';');
                }

                offs = (Integer) start.get(start.size() - (finfo.argCount & 0xff));
                text.insert(offs, finfo.name + "(");

                // With a single argument nothing is dropped, since that operand's entry already
                // marks the call.
                if ((finfo.argCount & 0xff) > 1) {
                    ListUtil.removeRange(start, start.size() - (finfo.argCount & 0xff) + 1,
                            (finfo.argCount & 0xff) - 1);
                }

                if (start.size() > 0) {
                    start.set(start.size() - 1, offs);
                }

                break;
            }
        }

        text.append(")");
        return;
    }


    /**
     * Decodes the tokens and returns the formula text, or null when a token is not recognised or
     * an external book reports itself invalid. startRow and startCol are handed to the shifted
     * reference formatters used by tokens 44, 45 and their variants. The three set-up branches
     * below decide where the tokens end and where the array-constant data starts.
     */
    String decode(int startToken, int length, byte[] data, int startRow, int startCol,
                  boolean shared) {

        int end = data.length;

        // With an explicit length, the tokens run from startToken for length bytes and the array
        // data starts four bytes after them. For example, startToken = 0 and length = 10 give end
        // = 10 and cursor = 14.
        if (length != -1) {
            recordLength = length;
            end = startToken + length;
            cursor = end + 4;
        } else if (startToken == -1) {
            recordLength = ByteReader.readInt(data, 0);
            cursor = recordLength + 4 + 4;
            end = recordLength + 4;
            startToken = 4;

        } else {
            // Otherwise the tokens run to the end of data, and cursor stays 0 until an array token
            // places it.
            recordLength = 0;
            cursor = 0;
        }

        // The buffer is reused between calls, so it is emptied before decoding starts.
        text.delete(0, text.length() + 0);
        boolean isExcept = false;
        int tok = 0;
        int index = 0;
        int off = 0;
        int[] arrayListOffset = new int[1];
        // Stack of buffer offsets, one for each complete operand that is still waiting for an
        // operator or function. Its top marks where the text of the most recent operand begins.
        ArrayList funcStartList = new ArrayList();
        String str = null;

        // Each case must move startToken past exactly the bytes of its own token, because the next
        // opcode is read at the new position.
        while (startToken < end) {
            tok = data[startToken];

            switch (tok) {
                case 25: {
                    // Attribute token
                    startToken++;
                    // The attribute handler works on a one-element array so that it can report how
                    // far it moved.
                    arrayListOffset[0] = startToken;
                    handleAttr(data, arrayListOffset, funcStartList);
                    startToken = arrayListOffset[0];
                    break;
                }

                // Binary operators go in front of the second operand
                case 3:
                    // A binary operator goes in front of the second operand's text, and that
                    // operand's entry is popped, leaving the first operand's entry to mark the
                    // combined expression. For example, 'A1B1' with stack [0, 2] and token 3
                    // becomes 'A1+B1' with stack [0]. Tokens 3 to 17 all follow this pattern.
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '+');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 4:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '-');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 5:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '*');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 6:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '/');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 7:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '^');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 8:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '&');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 9:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '<');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 10:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, "<=");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 11:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '=');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 12:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, ">=");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 13:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, '>');
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 14:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, "<>");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 15:
                    // Tokens 15, 16 and 17 join two operands with a space, ';' and ':'
                    // respectively, in the same way as the arithmetic operators.
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, " ");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 16:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, ";");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                case 17:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, ":");
                    funcStartList.remove(funcStartList.size() - 1);
                    startToken++;
                    break;

                // Unary operators
                case 18:
                    // Unary plus and minus prefix the top operand without popping it, since the
                    // result is still one operand.
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, "+");
                    startToken++;
                    break;

                case 19:
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, "-");
                    startToken++;
                    break;

                case 20:
                    // Percent follows its operand, which is the last text written, so it is simply
                    // appended.
                    text.append("%");
                    startToken++;
                    break;

                case 21:
                    // Token 21 wraps the top operand in parentheses and keeps its entry, so the
                    // parenthesised text stays one operand starting at the '('.
                    off = (Integer) funcStartList.get(funcStartList.size() - 1);
                    text.insert(off, "(");
                    text.append(")");
                    startToken++;
                    break;

                case 22:
                    // Missing argument
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;
                    break;

                case 23: {
                    startToken++;
                    // The string's length counts 2-byte units, and its bytes start two bytes
                    // further on, so the TextCodec decodes length * 2 bytes.
                    int wordQuantity = ByteReader.readUnsignedShort(data, startToken) & 0xffff;

                    if (wordQuantity != 0) {
                        str = TextCodec.instance().decode(data,
                                startToken + 2, wordQuantity * 2);
                        // Embedded quotes are doubled so that the result can sit between the
                        // quotes appended below.
                        str = StringUtils.replace(str, "\"", "\"\"");
                    }

                    // Skips the length field and the text whether or not the string is empty; an
                    // empty string still produces a pair of quotes.
                    startToken += wordQuantity * 2 + 2;
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    text.append("\"");

                    if (wordQuantity != 0) {
                        text.append(str);
                    }

                    text.append("\"");
                    break;
                }

                case 28:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;
                    // Token 28 is two bytes: the opcode and an error code rendered by
                    // ErrorValue.describe.
                    text.append(ErrorValue.describe(data[startToken]));
                    startToken++;
                    break;

                case 29:
                    startToken++;
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));

                    // Any non-zero value byte prints TRUE.
                    if (data[startToken] == 0) {
                        text.append("FALSE");
                    } else {
                        text.append("TRUE");
                    }

                    startToken++;
                    break;

                case 30: {
                    // A 2-byte unsigned integer follows the opcode, so the token spans three
                    // bytes.
                    int value = ByteReader.readUnsignedShort(data, startToken + 1);
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    text.append(NumberText.formatInteger(value & 0xffff));
                    startToken = startToken + 3;
                    break;
                }

                case 31: {
                    double d = ByteReader.readDouble(data, startToken + 1);

                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    // Values of 1E21 and above, and values whose magnitude is at most 1E-21 (zero
                    // included), take the exponent format; all others go through DoubleFormatter.
                    // The upper-bound test uses d itself, so large negative values take the second
                    // branch.
                    if (d >= 1E21 || Math.abs(d) <= 1E-21) {
                        text.append(NumberText.formatExponent(d));
                    } else {
                        text.append(DoubleFormatter.format(d));
                    }

                    startToken = startToken + 9;
                    break;
                }

                case 32:
                case 64:
                case 96:
                    // When no array region has been set up, cursor is placed four bytes past this
                    // token's opcode on first use. After that it keeps advancing through
                    // successive array constants.
                    if (this.cursor == 0) {
                        this.cursor = startToken + 4;
                    }

                    appendArrayConstant(data, funcStartList);
                    // The array token itself is eight bytes in the stream, and its values are read
                    // from cursor, not from here.
                    startToken = startToken + 8;
                    break;

                case 33:
                case 65:
                case 97:
                    // Fixed-argument calls are three bytes: the opcode and a 2-byte id.
                    startToken++;
                    appendFunctionCall(data, startToken, funcStartList);
                    startToken = startToken + 2;
                    break;

                case 34:
                case 66:
                case 98:
                    // Variable-argument calls are four bytes: the opcode, the argument count and a
                    // 2-byte id.
                    startToken++;
                    appendFunction(data, startToken, funcStartList);
                    startToken = startToken + 3;
                    break;

                case 35:
                case 67:
                case 99:
                    // A name token is five bytes: the opcode, the 2-byte name index and two bytes
                    // that are not read.
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;
                    appendNameRef(data, startToken);
                    startToken = startToken + 4;
                    break;

                case 36:
                case 68:
                case 100:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    // wrapRefs adds '[.' before the reference and ']' after it; the reference
                    // itself prints as stored through formatRelRef either way. The token spans
                    // seven bytes.
                    if (wrapRefs) {
                        text.append("[." + formatRelRef(data, startToken) + "]");
                    } else {
                        text.append(formatRelRef(data, startToken));
                    }

                    startToken = startToken + 6;
                    break;

                case 37:
                case 69:
                case 101:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        // Area tokens 37, 69 and 101 use formatAreaRel, so their relative parts
                        // are not moved by startRow or startCol. The token spans thirteen bytes.
                        text.append("[." + formatAreaRel(data, startToken, startRow, startCol) + "]");
                    } else {
                        text.append(formatAreaRel(data, startToken, startRow, startCol));
                    }

                    startToken = startToken + 12;
                    break;

                case 38:
                case 39:
                case 40:
                case 70:
                case 71:
                case 72:
                case 102:
                case 103:
                case 104:
                    // These tokens are seven bytes long and are skipped without any text or stack
                    // entry.
                    startToken = startToken + 7;
                    break;

                case 41:
                case 73:
                case 105:
                    // These tokens are three bytes long and are skipped without any output.
                    startToken = startToken + 3;
                    break;

                case 42:
                case 74:
                case 106:
                    // A deleted cell reference is pushed as an operand with fixed error text; the
                    // token is seven bytes.
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));

                    if (wrapRefs) {
                        text.append("[.#REF!#REF!]");
                    } else {
                        text.append(".#REF!#REF!");
                    }

                    startToken = startToken + 7;
                    break;

                case 43:
                case 75:
                case 107:
                    // A deleted area reference produces the same text; the token is thirteen
                    // bytes.
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));

                    if (wrapRefs) {
                        text.append("[.#REF!#REF!]");
                    } else {
                        text.append(".#REF!#REF!");
                    }

                    startToken = startToken + 13;
                    break;

                case 44:
                case 76:
                case 108:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        // Tokens 44, 76 and 108 are cells formatted against the base position
                        // through formatCellRef; the token is seven bytes.
                        text.append("[." + formatCellRef(data, startToken, startRow, startCol) + "]");
                    } else {
                        text.append(formatCellRef(data, startToken, startRow, startCol));
                    }

                    startToken = startToken + 6;
                    break;

                case 45:
                case 77:
                case 109:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        // Tokens 45, 77 and 109 are areas shifted by startRow and startCol, with
                        // wrap-around, through formatArea; the token is thirteen bytes.
                        text.append("[." + formatArea(data, startToken, startRow, startCol) + "]");
                    } else {
                        text.append(formatArea(data, startToken, startRow, startCol));
                    }

                    startToken = startToken + 12;
                    break;

                case 57:
                case 89:
                case 121: {
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;
                    // An external name token holds a 2-byte extern sheet index followed by a
                    // 2-byte 1-based name index. The sheet index is mapped to a position among the
                    // workbook's external books.
                    index = ByteReader.readUnsignedShort(data, startToken) & 0xffff;
                    index = this.workbook.getExternSheets().findChartIndex(index);

                    ChartData3 ch;

                    // A missing book list, a position past its end, or a hidden book all fall back
                    // to the workbook's own name table.
                    if (this.workbook.getExternalBooks() == null
                            || index >= this.workbook.getExternalBooks().getCount()
                            || (ch = this.workbook.getExternalBooks().get(index)).isHidden()) {
                        ch = null;
                    }

                    startToken = startToken + 2;
                    index = ByteReader.readUnsignedShort(data, startToken) & 0xffff;

                    String label = null;

                    // The name index is 1-based in both branches, hence index - 1.
                    if (ch == null) {
                        label = this.workbook.getNameTable().get(index - 1).getText();
                    } else {
                        // An external book that reports itself invalid aborts the whole decode
                        // with null.
                        if (!ch.isValid()) {
                            return null;
                        }

                        // Names taken from an external book come from its axes list and are
                        // upper-cased.
                        ExternName axis = (ExternName) ch.getAxes().get(index - 1);

                        label = axis.getName().toUpperCase();
                    }

                    text.append(label);
                    // After the two index fields, two more bytes are skipped, which makes the
                    // token seven bytes long.
                    startToken = startToken + 4;
                    break;
                }

                case 58:
                case 90:
                case 122: {
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        text.append("[");
                    }

                    // formatSheetRef clears the flag and may set it. When it is set, the sheet
                    // index did not resolve, and fixed error text replaces both the sheet and the
                    // cell.
                    boolean[] vect = new boolean[1];
                    vect[0] = isExcept;
                    String result = formatSheetRef(data, startToken, vect);
                    isExcept = vect[0];

                    if (isExcept) {
                        startToken = startToken + 2;
                        text.append(".#REF!#REF!");
                    } else {
                        text.append(result);
                        text.append('.');
                        startToken = startToken + 2;
                        // On success the text is the sheet text, '.', then the cell as stored. The
                        // 2-byte sheet index and the 6-byte cell make nine bytes with the opcode.
                        text.append(formatRelRef(data, startToken));
                    }

                    if (wrapRefs) {
                        text.append(']');
                    }

                    startToken = startToken + 6;
                    break;
                }

                case 59:
                case 91:
                case 123: {
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        text.append('[');
                    }

                    boolean[] vect = new boolean[1];
                    vect[0] = isExcept;
                    String result = formatSheetRef(data, startToken, vect);
                    isExcept = vect[0];

                    if (isExcept) {
                        startToken = startToken + 2;
                        text.append(".#REF!#REF!");

                    } else {
                        text.append(result);
                        text.append('.');
                        startToken = startToken + 2;
                        // Sheet-qualified areas print the area as stored, without shifting. The
                        // opcode, sheet index and 12-byte area make fifteen bytes.
                        text.append(formatAreaRel(data, startToken, startRow, startCol));
                    }

                    if (wrapRefs) {
                        text.append(']');
                    }

                    startToken = startToken + 12;
                    break;
                }

                case 60:
                case 92:
                case 124:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        text.append('[');
                    }

                    // A sheet-qualified deleted cell writes only the error text; the token is nine
                    // bytes in all.
                    text.append(".#REF!#REF!");

                    if (wrapRefs) {
                        text.append(']');
                    }

                    startToken = startToken + 8;
                    break;

                case 61:
                case 93:
                case 125:
                    ListUtil.add(funcStartList, Integer.valueOf(text.length()));
                    startToken++;

                    if (wrapRefs) {
                        text.append('[');
                    }

                    text.append(".#REF!#REF!");

                    if (wrapRefs) {
                        text.append(']');
                    }

                    // A sheet-qualified deleted area writes only the error text; the token is
                    // fifteen bytes in all.
                    startToken = startToken + 14;
                    break;

                default:
                    // An unknown opcode stops decoding, since its size cannot be known, and null
                    // is returned instead of partial text.
                    return null;
            }

        }

        // By this point the operators and functions have folded all operands into the text. The
        // leading '=' is added last so that no saved offset had to account for it.
        text.insert(0, '=');
        return BuilderStrings.build(text);
    }
}
