/*
 * Walks a formula's token bytes with two cursors. pos moves over the token stream up to limit, and
 * dataPos moves over a separate region holding strings and other extra data that some tokens own.
 * Subclasses supply the typed readers for references, areas, strings and integers. The concrete
 * helpers here skip tokens by their sizes, step over length-prefixed strings, and render name and
 * sheet references into a StringBuilder through a FormulaRenderer. When arrayFlag is set, name
 * tokens also consume their extra data, so both cursors stay in step. Many one-line methods are
 * further names that forward to the members above.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;

abstract class InstructionIterator {

    /**
     * The buffer shared by both cursors; the helpers index it directly, so callers must keep pos
     * and dataPos inside it.
     */
    protected byte[] data;
    /**
     * Offset of the current token; the skip and read helpers move it past each token they consume.
     */
    protected int pos;
    /**
     * Offset into the extra data owned by some tokens; it moves independently of pos, through the
     * string, operand and name helpers.
     */
    protected int dataPos;
    /**
     * When true, name tokens have extra data at dataPos that must be skipped together with the
     * token.
     */
    protected boolean arrayFlag;
    /**
     * Offset one past the last token byte.
     */
    protected int limit;

    public abstract void skipString(boolean alt);

    public abstract void beginArray();

    public abstract void reset(byte[] bytes, int offset, int length);

    public abstract int countArgs();

    public abstract String readString(boolean alt);

    public abstract int readInt();

    public abstract CellRef2 readArea(Operand operand);

    public abstract CellRef2 readAbsoluteRef(Operand operand);

    public abstract int getRowSize();

    public abstract CellRef2 readRef(Operand operand);

    public abstract CellRef2 readAreaN(Operand operand);

    public abstract int readShortValue();

    public abstract long readArraySize();

    public abstract CellRef2 readRefN(Operand operand);

    public abstract CellRef2 readRef3d(Operand operand);

    public abstract CellRef2 readArea3d(Operand operand);

    public abstract ErrorValue readTokenType();

    public abstract NodeView readArrayItem();

    public abstract int readInt(int offset);

    public int getPos() {
        return this.pos;
    }

    public int getDataPos() {
        return this.dataPos;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Compares pos with limit only; dataPos is not checked.
     */
    public boolean hasMore() {
        return this.pos < this.limit;
    }

    public byte[] getData() {
        return this.data;
    }

    public byte peekByte() {
        return this.data[this.pos];
    }

    public void setPos(int value) {
        this.pos = value;
    }

    public void setDataPos(int value) {
        this.dataPos = value;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public void setArrayFlag(boolean flag) {
        this.arrayFlag = flag;
    }

    public boolean getArrayFlag() {
        return this.arrayFlag;
    }

    /**
     * A variable-length token: the unsigned 16-bit count at pos + 2 adds two bytes per entry to a
     * 6-byte base, so a count of 3 moves pos by 12.
     */
    public void skipRecord() {
        this.pos += 6 + ((ByteReader.readShort(this.data, this.pos + 2) & 65535) << 1);
    }

    public void advance(int count) {
        this.pos += count;
    }

    // Names that callers use for the members above.
    public void load(byte[] bytes, int offset, int length) { reset(bytes, offset, length); }
    public void setData(byte[] bytes, int offset, int length) { reset(bytes, offset, length); }
    public void skip(int count) { advance(count); }

    /** The 2-byte column at pos (a shared-formula or table anchor token's); pos moves past it. */
    public int readColumn() {
        int column = ByteReader.readShort(this.data, this.pos) & 0xffff;
        this.pos += 2;
        return column;
    }
    public int position() { return this.pos; }
    public int getPosition() { return this.pos; }
    public int extraPosition() { return this.dataPos; }
    public int getExtraPosition() { return this.dataPos; }
    public void setExtraPosition(int value) { this.dataPos = value; }
    public void setExtraOffset(int value) { this.dataPos = value; }
    public byte opcode() { return this.data[this.pos]; }
    public byte[] getBytes() { return this.data; }
    public boolean hasNext() { return hasMore(); }
    /** Steps over the current token; false for a token it does not know. */
    public boolean next() { return skipUnknown(); }

    // The names the formula converter and the step validator call the members above by.
    public int rowSize() { return getRowSize(); }
    public void moveTo(int value) { setPos(value); }
    public int intAt(int offset) { return readInt(offset); }
    public CellRef2 readCell(Operand operand) { return readRef(operand); }
    public CellRef2 readRelativeCell(Operand operand) { return readRefN(operand); }
    public CellRef2 readRelativeArea(Operand operand) { return readAreaN(operand); }
    public CellRef2 readSheetCell(Operand operand) { return readRef3d(operand); }
    public CellRef2 readSheetArea(Operand operand) { return readArea3d(operand); }
    public void skipAttribute() { skipAttributes(); }
    public void enterArray() { beginArray(); }
    public long readArrayDimensions() { return readArraySize(); }
    public void seek(byte[] bytes, int offset, int length) { reset(bytes, offset, length); }

    /** Skips a name token (5 bytes), with its extra data in array mode. */
    public void skipName() {
        // In array mode the token also owns extra data, so skipToken moves both cursors.
        if (this.arrayFlag) {
            skipToken();
        } else {
            this.pos += 5;
        }
    }

    /** Skips an external name token (7 bytes), with its extra data in array mode. */
    public void skipExternalName() {
        // In array mode skipNamePair also walks the name's strings in the extra data.
        if (this.arrayFlag) {
            skipNamePair();
        } else {
            this.pos += 7;
        }
    }

    public void skipAttributes() {
        // The byte after the opcode sets the size: 4 selects the variable-length record layout,
        // and any other value means a fixed 4 bytes.
        if (this.data[this.pos + 1] == 4) {
            this.skipRecord();
        } else {
            this.pos += 4;
        }
    }

    public void skipToken() {
        // The extra data for a name is 3 bytes followed by one length-prefixed string.
        this.pos += 5;
        this.dataPos += 3;
        this.skipString();
    }

    public void skipNamePair() {
        this.pos += 7;
        // A leading 1 marks a fixed 6-byte entry; otherwise two strings, each followed by one
        // byte, start at dataPos itself. A final string follows in both cases.
        if (this.data[this.dataPos] == 1) {
            this.dataPos += 6;
        } else {
            this.skipString();
            ++this.dataPos;
            this.skipString();
            ++this.dataPos;
        }
        this.skipString();
    }

    public void skipString() {
        // The layout at dataPos is an unsigned 16-bit character count, one flag byte, then the
        // characters.
        int length = ByteReader.readShort(this.data, this.dataPos) & 65535;
        this.dataPos += 2;
        // a non-zero flag byte marks two-byte characters
        if (this.data[this.dataPos] != 0) {
            length <<= 1;
        }
        // The +1 steps over the flag byte, so 5 one-byte characters move dataPos by 2 + 1 + 5 = 8
        // in all, or by 2 + 1 + 10 = 13 when they are two-byte.
        this.dataPos = this.dataPos + (length + 1);
    }

    public void skipOperand() {
        // A zero kind byte means a 3-byte operand; any other kind byte is consumed alone, and kind
        // 1 is followed by a string.
        if (this.data[this.dataPos] == 0) {
            this.dataPos += 3;
        } else {
            byte kind = this.data[this.dataPos];
            ++this.dataPos;
            if (kind == 1) {
                this.skipString();
            }
        }
    }

    public void skipExtra() {
        // A leading 1 takes two bytes, otherwise a string comes first; two operands always follow.
        if (this.data[this.dataPos] == 1) {
            this.dataPos += 2;
        } else {
            this.skipString();
        }
        this.skipOperand();
        this.skipOperand();
    }

    public ExternReference readSheetRef(Workbook3 workbook) {
        ExternReference externReference;
        // The unsigned 16-bit index at pos + 1 is mapped through the extern sheet list to a book
        // index.
        int sheetIndex = ByteReader.readShort(this.data, this.pos + 1) & 65535;
        Workbook4 workbookData = workbook.getWorkbook();
        int bookIndex = workbookData.getExternSheets().getBookIndex(sheetIndex);
        ExternalSheetTable externalSheetTable = workbookData.getExternalBooks();
        ChartData3 externalBook = null;
        // an internal book entry resolves against the workbook's own sheets
        if (externalSheetTable != null && bookIndex < workbookData.getExternalBooks().getCount()) {
            externalBook = workbookData.getExternalBooks().get(bookIndex);
            if (externalBook.isInternal()) {
                externalBook = null;
            }
        }
        // externalBook stays null when there is no external table, the index is out of range, or
        // the book is internal. The value read at pos + 3 then indexes the workbook's own name
        // table rather than the book's sheet list.
        if (externalBook == null) {
            NameDefinition sheet = workbookData.getNameTable().get(this.readInt(this.pos + 3));
            externReference = new ExternReference(ArgEvaluator.fromToken(this.data[this.pos]), sheet, sheetIndex);
        } else {
            ExternName externalSheet = (ExternName) externalBook.getSheets().get(this.readInt(this.pos + 3));
            externReference = new ExternReference(ArgEvaluator.fromToken(this.data[this.pos]), externalSheet, sheetIndex);
        }
        // The token takes 7 bytes: the opcode, the 2-byte sheet index and the index read at pos +
        // 3.
        this.pos += 7;
        return externReference;
    }

    public ExternReference readExternRef(Workbook3 workbook) {
        // A 5-byte token made of the opcode and the name index read at pos + 1; the reference gets
        // -1 in place of a sheet index.
        ExternReference externReference = new ExternReference(ArgEvaluator.fromToken(this.data[this.pos]), workbook.getWorkbook().getNameTable().get(this.readInt(this.pos + 1)), -1);
        this.pos += 5;
        return externReference;
    }

    // returns false for a token it does not know
    public boolean skipUnknown() {
        // Each group lists opcode values that share one layout and size. These take 7 bytes, plus
        // their extra data in array mode.
        if (this.data[this.pos] == 57 || this.data[this.pos] == 89 || this.data[this.pos] == 121) {
            if (this.arrayFlag) {
                this.skipNamePair();
                return true;
            }
            this.pos += 7;
            return true;
        }
        if (this.data[this.pos] == 34 || this.data[this.pos] == 66 || this.data[this.pos] == 98) {
            this.pos += 4;
            return true;
        }
        if (this.data[this.pos] == 35 || this.data[this.pos] == 67 || this.data[this.pos] == 99) {
            if (this.arrayFlag) {
                this.skipToken();
                return true;
            }
            this.pos += 5;
            return true;
        }
        // These 7-byte tokens own a block at dataPos: a 4-byte count followed by 16 bytes per
        // entry, skipped only while at least 20 bytes remain. For example, a count of 2 moves
        // dataPos by 4 + 32 = 36.
        if (this.data[this.pos] == 38 || this.data[this.pos] == 70 || this.data[this.pos] == 102) {
            this.pos += 7;
            if (this.dataPos + 20 <= this.data.length) {
                int count = ByteReader.readInt(this.data, this.dataPos);
                this.dataPos += 4 + (count << 4);
            }
            return true;
        }
        if (this.data[this.pos] == 39 || this.data[this.pos] == 40 || this.data[this.pos] == 72 || this.data[this.pos] == 104) {
            this.pos += 7;
            return true;
        }
        // An inline string follows the opcode, and the subclass's skipString(false) steps over it.
        if (this.data[this.pos] == 23) {
            ++this.pos;
            this.skipString(false);
            return true;
        }
        if (this.data[this.pos] == 25) {
            this.skipAttributes();
            return true;
        }
        // Every opcode from 3 to 22 is a single byte with no operands.
        if (this.data[this.pos] >= 3 && this.data[this.pos] <= 22) {
            ++this.pos;
            return true;
        }
        if (this.data[this.pos] == 31) {
            this.pos += 9;
            return true;
        }
        if (this.data[this.pos] == 28 || this.data[this.pos] == 29) {
            this.pos += 2;
            return true;
        }
        if (this.data[this.pos] == 30) {
            this.pos += 3;
            return true;
        }
        if (this.data[this.pos] == 33 || this.data[this.pos] == 65 || this.data[this.pos] == 73 || this.data[this.pos] == 97 || this.data[this.pos] == 105 || this.data[this.pos] == 41 || this.data[this.pos] == 46 || this.data[this.pos] == 47 || this.data[this.pos] == 110 || this.data[this.pos] == 78 || this.data[this.pos] == 111 || this.data[this.pos] == 79) {
            this.pos += 3;
            return true;
        }
        if (this.data[this.pos] == 71 || this.data[this.pos] == 103) {
            this.pos += 7;
            return true;
        }
        // pos is left unchanged for an unrecognised opcode, so a caller looping on next() must
        // stop on false.
        return false;
    }

    public String readString() {
        String text;
        try {
            int length;
            length = ByteReader.readShort(this.data, this.dataPos) & 65535;
            this.dataPos += 2;
            // Flag 0 decodes length characters with StringCodec; any other flag doubles length to
            // a byte count for TextCodec.
            if (this.data[this.dataPos] == 0) {
                text = StringCodec.decodeUnicode(this.data, this.dataPos + 1, length);
            } else {
                length <<= 1;
                text = TextCodec.getInstance().decode(this.data, this.dataPos + 1, length);
            }
            // The +1 covers the flag byte, matching skipString.
            this.dataPos += length + 1;
        } catch (Exception e) {
            // Any failure, including a read past the buffer, is reported as FormulaException code
            // 5.
            throw new FormulaException(5, "Invalid formula[string value in additional part]");
        }
        return text;
    }

    public String readOptionalString() {
        // Only opcode 23 carries an inline string; for any other byte pos stays put and null is
        // returned.
        if (this.data[this.pos] == 23) {
            ++this.pos;
            return this.readString(false);
        }
        return null;
    }

    public void appendExternalName(StringBuilder stringBuilder, FormulaRenderer formulaRenderer) {
        // With flag 1, three extra-data bytes are skipped and pos moves 2 here plus 5 in
        // appendName, so the token's 7 bytes are consumed on both paths.
        if (this.data[this.dataPos] == 1) {
            this.dataPos += 3;
            this.pos += 2;
            this.appendName(stringBuilder, formulaRenderer);
            return;
        }
        this.pos += 7;
        // The book name comes first, then one skipped byte, then the sheet part, which
        // appendExternalRef renders together with the book.
        String bookName = ChartData3.formatBookName(this.readString());
        ++this.dataPos;
        formulaRenderer.appendExternalRef(bookName, this.readString(), stringBuilder);
        // A non-zero byte selects separator value - 1 before the name; a zero adds none but is
        // still consumed.
        if (this.data[this.dataPos] != 0) {
            stringBuilder.append(NameDefinition.getSeparator((byte) ((this.data[this.dataPos] & 255) - 1)));
        }
        ++this.dataPos;
        stringBuilder.append(this.readString());
    }

    public void appendName(StringBuilder stringBuilder, FormulaRenderer formulaRenderer) {
        this.pos += 5;
        // The unsigned 16-bit sheet index comes from the extra data, not from the token.
        int sheetIndex = ByteReader.readShort(this.data, this.dataPos) & 65535;
        this.dataPos += 2;
        // 0xFFFF means no sheet is given
        if (sheetIndex != 65535) {
            Sheet sheet = formulaRenderer.workbook.getSheet(sheetIndex);
            // An index with no matching sheet adds no prefix, and the name is still appended.
            if (sheet != null) {
                stringBuilder.append(formulaRenderer.quoteSheetName(sheet.getName()));
            }
        }
        if (this.data[this.dataPos] != 0) {
            stringBuilder.append(NameDefinition.getSeparator((byte) ((this.data[this.dataPos] & 255) - 1)));
        }
        ++this.dataPos;
        stringBuilder.append(this.readString());
    }

    public void appendSheetRef(StringBuilder stringBuilder, FormulaRenderer formulaRenderer) {
        String bookName;
        String sheetName;
        // A leading 1 means no book: two bytes are skipped and the book name is empty.
        if (this.data[this.dataPos] == 1) {
            this.dataPos += 2;
            bookName = "";
        } else {
            bookName = ChartData3.formatBookName(this.readString());
        }
        // In the first sheet part, kind 0 is a 2-byte sheet index into this workbook and kind 1 a
        // literal name. Other kinds consume that byte and render error code 23.
        if (this.data[this.dataPos] == 0) {
            ++this.dataPos;
            Sheet sheet = formulaRenderer.workbook.getSheet(ByteReader.readShort(this.data, this.dataPos) & 65535);
            // A missing sheet yields an empty name instead of failing.
            sheetName = sheet != null ? sheet.getName() : "";
            this.dataPos += 2;
        } else if (this.data[this.dataPos] == 1) {
            ++this.dataPos;
            sheetName = this.readString();
        } else if (this.data[this.dataPos] == 0) {
            this.dataPos += 3;
            stringBuilder.append(formulaRenderer.formatErrorCode((byte) 23));
            return;
        } else {
            byte kind = this.data[this.dataPos];
            ++this.dataPos;
            if (kind == 1) {
                this.skipString();
            }
            stringBuilder.append(formulaRenderer.formatErrorCode((byte) 23));
            return;
        }
        // The second part extends the range, joining a found sheet or a literal name after ':', so
        // Data followed by Summary renders as Data:Summary.
        if (this.data[this.dataPos] == 0) {
            ++this.dataPos;
            Sheet sheet = formulaRenderer.workbook.getSheet(ByteReader.readShort(this.data, this.dataPos) & 65535);
            if (sheet != null) {
                sheetName = sheetName + ":" + sheet.getName();
            }
            this.dataPos += 2;
            formulaRenderer.appendExternalRef(bookName, sheetName, stringBuilder);
        } else if (this.data[this.dataPos] == 1) {
            ++this.dataPos;
            // An empty first name leaves just the second name, with no leading ':'.
            sheetName = StringUtils.isEmpty(sheetName) ? this.readString() : sheetName + ":" + this.readString();
            formulaRenderer.appendExternalRef(bookName, sheetName, stringBuilder);
        } else {
            byte kind = this.data[this.dataPos];
            ++this.dataPos;
            // Kind 3 renders error code 23; other kinds render the first sheet alone.
            if (kind == 3) {
                stringBuilder.append(formulaRenderer.formatErrorCode((byte) 23));
            } else {
                formulaRenderer.appendExternalRef(bookName, sheetName, stringBuilder);
            }
        }
    }
}
