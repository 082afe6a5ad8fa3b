/*
 * Decodes formula tokens from a byte array, with one override per token shape. reset must run
 * first: it sets data, pos, limit and dataPos from either an explicit end or a 4-byte length
 * prefix. Reference readers take row and column fields at fixed offsets, shift relative parts by
 * the base cell held in the Operand where that method applies it, and advance pos by the token
 * width. Array values sit in the additional data, so readers and skippers must move dataPos
 * through it in the same order as the tokens appear in the stream.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import c.b.a.ac.util.Log;

/**
 * Reads formula tokens from a byte array with two cursors. pos walks the fixed-width token stream.
 * dataPos walks a trailing area of variable-length additional data, which some tokens consume as
 * they are read or skipped.
 */
class InstructionReader extends InstructionIterator {
    @Override
    public int getRowSize() {
        return 4;
    }

    /**
     * Reads the 4-byte value at an absolute offset without moving either cursor, and subtracts
     * one, so a stored 1 returns 0. The no-argument readInt below does not subtract.
     */
    @Override
    public int readInt(int offset) {
        return ByteReader.readInt(this.data, offset) - 1;
    }

    @Override
    public void reset(byte[] data, int pos, int end) {
        this.data = data;
        // A negative end means the block length is stored in front of the block.
        if (end < 0) {
            // The prefix is a 4-byte length. With pos=10 and a stored length of 20, the stream
            // runs 14..34 and dataPos starts at 38.
            this.pos = pos + 4;
            this.limit = this.pos + ByteReader.readInt(data, pos);
            end = this.limit + 4;
        } else {
            // With an explicit end, the token stream runs from pos to end and the additional data
            // starts right at end.
            this.pos = pos;
            this.limit = end;
        }
        this.dataPos = end;
    }

    /**
     * The alt flag picks the cursor: true reads from the additional data at dataPos, false from
     * the token stream at pos. A 16-bit character count comes first, then two bytes per character,
     * so a count of 3 decodes 6 bytes and moves the cursor by 8. skipString uses the same
     * arithmetic and must stay in step with it.
     */
    @Override
    public String readString(boolean alt) {
        int length;
        if (alt) {
            length = this.dataPos;
        } else {
            length = this.pos;
        }
        // Masking with 0xFFFF keeps counts above 32767 positive before the shift doubles them into
        // a byte length.
        length = (ByteReader.readWord(this.data, length) & 0xFFFF) << 1;
        int len = length + 2;
        TextCodec codec = TextCodec.getInstance();
        byte[] bytes = this.data;
        int i = ((alt ? this.dataPos : this.pos) + 2);
        String str = codec.decode(bytes, i, length);
        if (alt) {
            this.dataPos += len;
        } else {
            this.pos += len;
        }
        return str;
    }

    /**
     * Token layout: 1 opcode byte, a 4-byte row, then a 2-byte column word, 7 bytes in all. The
     * column word is passed on with its flag bits, and book is not used, so no base-cell shift
     * happens here.
     */
    @Override
    public CellRef2 readAbsoluteRef(Operand book) {
        this.pos += 1;
        int row = ByteReader.readInt(this.data, this.pos);
        this.pos += 4;
        short col = ByteReader.readShort(this.data, this.pos);
        this.pos += 2;
        return CellRef2.cellRef(row, col);
    }

    /**
     * Same layout and result as readAbsoluteRef; unlike readRefN, the row and column are not
     * shifted by the base cell.
     */
    @Override
    public CellRef2 readRef(Operand book) {
        this.pos += 1;
        int row = ByteReader.readInt(this.data, this.pos);
        this.pos += 4;
        short col = ByteReader.readShort(this.data, this.pos);
        this.pos += 2;
        return CellRef2.cellRef(row, col);
    }

    /**
     * Token layout: opcode, first row at +1, second row at +5, first column word at +9 and second
     * at +11, 13 bytes in all. The fields are read at fixed offsets and pos moves once at the end.
     */
    @Override
    public CellRef2 readArea(Operand book) {
        int row = ByteReader.readInt(this.data, this.pos + 1);
        int row2 = ByteReader.readInt(this.data, this.pos + 5);
        short col = ByteReader.readShort(this.data, this.pos + 9);
        short col2 = ByteReader.readShort(this.data, this.pos + 11);
        this.pos += 13;
        return CellRef2.areaRef(row, col, row2, col2);
    }

    /**
     * Reads the same 13-byte layout as readArea, then shifts each corner by the base cell in book
     * wherever its column word marks a part as relative.
     */
    @Override
    public CellRef2 readAreaN(Operand book) {
        int row = ByteReader.readInt(this.data, this.pos + 1);
        int row2 = ByteReader.readInt(this.data, this.pos + 5);
        short col = ByteReader.readShort(this.data, this.pos + 9);
        short col2 = ByteReader.readShort(this.data, this.pos + 11);
        // Bit 15 of a column word marks its row as relative and bit 14 its column; the low 14 bits
        // hold the column. A row past 1048575 wraps by 1048576, so base row 1048570 plus 10 gives
        // 4.
        if ((col & 32768) != 0) {
            row += book.row;
            if (row > 1048575) {
                row--;
                row -= 1048575;
            }
        }
        // The column wraps by 16384: 16380 plus 10 gives 16390, which becomes 6.
        if ((col & 16384) != 0) {
            int col3 = (col & 16383) + book.column;
            if (col3 > 16383) {
                col3--;
                col3 -= 16383;
            }
            // Keeps the two flag bits and replaces only the 14-bit column.
            col = (short) ((col & 49152) | col3);
        }
        if ((col2 & 32768) != 0) {
            row2 += book.row;
            if (row2 > 1048575) {
                row2--;
                row2 -= 1048575;
            }
        }
        if ((col2 & 16384) != 0) {
            int col4 = (col2 & 16383) + book.column;
            if (col4 > 16383) {
                col4--;
                col4 -= 16383;
            }
            col2 = (short) ((col2 & 49152) | col4);
        }
        this.pos += 13;
        return CellRef2.areaRef(row, col, row2, col2);
    }

    /**
     * Token layout: opcode, a 2-byte sheet index, a 4-byte row and a 2-byte column word, 9 bytes
     * in all. Relative parts are shifted only when book.flagged is set.
     */
    @Override
    public CellRef2 readRef3d(Operand book) {
        boolean flag = true;
        int sheet = ByteReader.readWord(this.data, this.pos + 1) & 65535;
        int row = ByteReader.readInt(this.data, this.pos + 3);
        short col = ByteReader.readShort(this.data, this.pos + 7);
        if (book.flagged) {
            if ((col & 32768) == 0) {
                flag = false;
            }
            if (flag) {
                row += book.row;
                if (row > 1048575) {
                    row--;
                    row -= 1048575;
                }
            }
            if ((col & 16384) != 0) {
                int col2 = (col & 16383) + book.column;
                if (col2 > 16383) {
                    col2--;
                    col2 -= 16383;
                }
                col = (short) ((col & 49152) | col2);
            }
        }
        this.pos += 9;
        // When book.kind() is 3, the stored index is mapped through getExternSheets().toSheetIndex
        // of book.getBook(); for any other kind it is passed on as read.
        if (book.kind() != 3) {
            return CellRef2.externRef(sheet, row, col);
        }
        return CellRef2.externRef(book.getBook().getExternSheets().toSheetIndex(sheet), row, col);
    }

    /**
     * Token layout: opcode, a 2-byte sheet index, two 4-byte rows at +3 and +7, and two column
     * words at +11 and +13, 15 bytes in all. Shifting and sheet mapping follow readRef3d and are
     * applied to each corner.
     */
    @Override
    public CellRef2 readArea3d(Operand book) {
        boolean flag = true;
        int sheet = ByteReader.readWord(this.data, this.pos + 1) & 65535;
        int row = ByteReader.readInt(this.data, this.pos + 3);
        int row2 = ByteReader.readInt(this.data, this.pos + 7);
        short col = ByteReader.readShort(this.data, this.pos + 11);
        short col2 = ByteReader.readShort(this.data, this.pos + 13);
        if (book.flagged) {
            if ((col & 32768) == 0) {
                flag = false;
            }
            if (flag) {
                row += book.row;
                if (row > 1048575) {
                    row--;
                    row -= 1048575;
                }
            }
            if ((col & 16384) != 0) {
                int col3 = (col & 16383) + book.column;
                if (col3 > 16383) {
                    col3--;
                    col3 -= 16383;
                }
                col = (short) ((col & 49152) | col3);
            }
            flag = (col2 & 32768) != 0;
            if (flag) {
                row2 += book.row;
                if (row2 > 1048575) {
                    row2--;
                    row2 -= 1048575;
                }
            }
            if ((col2 & 16384) != 0) {
                int col4 = (col2 & 16383) + book.column;
                if (col4 > 16383) {
                    col4--;
                    col4 -= 16383;
                }
                col2 = (short) ((col2 & 49152) | col4);
            }
        }
        this.pos += 15;
        if (book.kind() != 3) {
            return CellRef2.extern3DRef(sheet, row, col, row2, col2);
        }
        return CellRef2.extern3DRef(book.getBook().getExternSheets().toSheetIndex(sheet), row, col, row2, col2);
    }

    /**
     * The token layout matches readRef: opcode, 4-byte row, 2-byte column word, 7 bytes. Unlike
     * readRef3d, relative parts are shifted without checking book.flagged.
     */
    @Override
    public CellRef2 readRefN(Operand book) {
        boolean flag = true;
        int row = ByteReader.readInt(this.data, this.pos + 1);
        short col = ByteReader.readShort(this.data, this.pos + 5);
        if ((col & 32768) == 0) {
            flag = false;
        }
        // Relative row and column are shifted by the base cell and wrap past the sheet limits.
        if (flag) {
            row += book.row;
            if (row > 1048575) {
                row--;
                row -= 1048575;
            }
        }
        if ((col & 16384) != 0) {
            int col2 = (col & 16383) + book.column;
            if (col2 > 16383) {
                col2--;
                col2 -= 16383;
            }
            col = (short) ((col & 49152) | col2);
        }
        this.pos += 7;
        return CellRef2.cellRef(row, col);
    }

    @Override
    public int readInt() {
        int i = ByteReader.readInt(this.data, this.pos);
        this.pos += 4;
        return i;
    }

    @Override
    public int countArgs() {
        // Peeks at the byte after the opcode without moving pos. The mask keeps values of 128 and
        // above positive.
        return this.data[this.pos + 1] & 0xFF;
    }

    /**
     * Advances the chosen cursor past a counted string without decoding it: 2 bytes of count plus
     * two bytes per character, so a count of 5 moves the cursor by 12.
     */
    @Override
    public void skipString(boolean alt) {
        int i;
        if (alt) {
            i = this.dataPos;
        } else {
            i = this.pos;
        }
        int length = (ByteReader.readWord(this.data, i) & 65535) << 1;
        if (alt) {
            this.dataPos = length + 2 + this.dataPos;
        } else {
            this.pos = length + 2 + this.pos;
        }
    }

    /**
     * Reads a 2-byte word at pos and keeps its low 14 bits, dropping the two flag bits; 0xC005
     * gives 5.
     */
    @Override
    public int readShortValue() {
        int i = ByteReader.readWord(this.data, this.pos);
        this.pos += 2;
        return (i & 65535) & 16383;
    }

    /**
     * Steps over the 15-byte array token in the stream; its values live in the additional data and
     * are read with readArraySize and readArrayItem.
     */
    @Override
    public void beginArray() {
        this.pos += 15;
    }

    /**
     * Packs the two 4-byte counts at dataPos into one long, with the first stored count in the
     * high half and the second in the low half. The low half is masked so a negative second count
     * does not spread its sign bits. Counts 3 and 2 give 0x0000000300000002. skipItemBlock reads
     * the first count as columns.
     */
    @Override
    public long readArraySize() {
        this.dataPos += 8;
        return (((long) ByteReader.readInt(this.data, this.dataPos + -8)) << 32) | (ByteReader.readInt(this.data, this.dataPos + -4) & 0xFFFFFFFFL);
    }

    @Override
    public NodeView readArrayItem() {
        // Each value starts with a type byte. Type 0 has an 8-byte double, 1 a counted string, 2
        // one boolean byte, and 4 an error-code byte padded to 4 bytes. An unknown type throws
        // with dataPos unmoved.
        switch (this.data[this.dataPos]) {
            case (byte) 0:
                // dataPos is advanced first, so dataPos - 8 addresses the double just after the
                // type byte.
                this.dataPos += 9;
                return new NumberValue(ByteReader.readDouble(this.data, this.dataPos + -8));
            case (byte) 1:
                this.dataPos++;
                return new TextValue(readString(true));
            case (byte) 2:
                byte[] bytes = this.data;
                // After moving 2 bytes, dataPos - 1 is the boolean byte, and any nonzero value
                // gives TRUE.
                this.dataPos += 2;
                if (bytes[this.dataPos - 1] != (byte) 0) {
                    return BoolExpression.TRUE;
                }
                return BoolExpression.FALSE;
            case (byte) 4:
                this.dataPos += 5;
                return ErrorValue.fromCode(this.data[this.dataPos - 4]);
            default:
                throw new FormulaException(5, "Unrecognized token in additional data: " + (this.data[this.dataPos] & 255));
        }
    }

    /**
     * For the reference opcodes listed, consumes the whole token and returns REF; the widths 7, 9,
     * 13 and 15 match readRefN, readRef3d, readArea and readArea3d. Any other opcode returns null
     * and leaves pos unmoved.
     */
    @Override
    public ErrorValue readTokenType() {
        int len;
        ErrorValue type;
        switch (this.data[this.pos]) {
            case (byte) 42:
            case (byte) 74:
            case (byte) 106:
                len = 7;
                type = ErrorValue.REF;
                break;
            case (byte) 60:
            case (byte) 92:
            case (byte) 124:
                len = 9;
                type = ErrorValue.REF;
                break;
            case (byte) 43:
            case (byte) 75:
            case (byte) 107:
                len = 13;
                type = ErrorValue.REF;
                break;
            case (byte) 61:
            case (byte) 93:
            case (byte) 125:
                len = 15;
                type = ErrorValue.REF;
                break;
            default:
                return null;
        }
        this.pos += len;
        return type;
    }

    @Override
    public boolean skipUnknown() {
        byte av;
        // Each case must advance pos by the token's exact width, and also dataPos for tokens that
        // own additional data. Otherwise every later token is read out of step.
        switch (this.data[this.pos]) {
            case (byte) 1:
            case (byte) 2:
                this.pos += 7;
                return true;
            // Opcode 24 with any second byte other than 25 is a 6-byte token with no additional
            // data.
            case (byte) 24:
                av = this.data[this.pos + 1];
                if (av != (byte) 25) {
                    this.pos += 6;
                    return true;
                }
                // For subtype 25, bits 4 and 5 of the byte at pos + 5 being equal to 32 mean the
                // token owns additional data; either way the token itself is 14 bytes.
                av = this.data[this.pos + 5];
                if ((av & 48) == 32) {
                    // The first record has a flag byte at its start and a 16-bit character count
                    // at offset 3, and spans 5 bytes plus two per character, so a count of 4 moves
                    // dataPos by 13. A nonzero flag means a second record follows after 2 more
                    // bytes.
                    av = this.data[this.dataPos] != (byte) 0 ? (byte) 1 : (byte) 0;
                    this.dataPos += (((ByteReader.readWord(this.data, this.dataPos + 3) & 65535) << 1) + 5);
                    if (av != (byte) 0) {
                        this.dataPos += 2;
                        // The second record has its count at offset 4 and spans 6 bytes plus two
                        // per character; a type byte of 2 means a third record follows, laid out
                        // like the first.
                        av = this.data[this.dataPos] == (byte) 2 ? (byte) 1 : (byte) 0;
                        this.dataPos += (((ByteReader.readWord(this.data, this.dataPos + 4) & 65535) << 1) + 6);
                        if (av != (byte) 0) {
                            this.dataPos += (((ByteReader.readWord(this.data, this.dataPos + 3) & 65535) << 1) + 5);
                        }
                    }
                }
                this.pos += 14;
                return true;
            // Array tokens are 15 bytes, the same width beginArray skips, and their values are
            // first skipped out of the additional data.
            case (byte) 32:
                skipItemBlock();
                this.pos += 15;
                return true;
            case (byte) 36:
            case (byte) 42:
            case (byte) 44:
            case (byte) 68:
            case (byte) 100:
                this.pos += 7;
                return true;
            case (byte) 37:
            case (byte) 43:
            case (byte) 45:
            case (byte) 69:
            case (byte) 101:
                this.pos += 13;
                return true;
            // 9 bytes, the width readRef3d consumes; skipExtra also runs when arrayFlag is set.
            case (byte) 58:
            case (byte) 60:
                this.pos += 9;
                if (this.arrayFlag) {
                    skipExtra();
                }
                return true;
            case (byte) 59:
            case (byte) 61:
                this.pos += 15;
                if (this.arrayFlag) {
                    skipExtra();
                }
                return true;
            case (byte) 64:
            case (byte) 96:
                skipItemBlock();
                this.pos += 15;
                return true;
            case (byte) 74:
            case (byte) 76:
                this.pos += 7;
                return true;
            case (byte) 75:
            case (byte) 77:
                this.pos += 13;
                return true;
            case (byte) 90:
            case (byte) 92:
            case (byte) 122:
            case (byte) 124:
                this.pos += 9;
                if (this.arrayFlag) {
                    skipExtra();
                }
                return true;
            case (byte) 91:
            case (byte) 93:
            case (byte) 123:
            case (byte) 125:
                this.pos += 15;
                if (this.arrayFlag) {
                    skipExtra();
                }
                return true;
            case (byte) 106:
            case (byte) 108:
                this.pos += 7;
                return true;
            case (byte) 107:
            case (byte) 109:
                this.pos += 13;
                return true;
            // Opcodes not listed here are handed to the superclass implementation.
            default:
                return super.skipUnknown();
        }
    }

    /**
     * The block starts with a 4-byte column count and a 4-byte row count, followed by rows*columns
     * values coded as in readAdditionalValue. Zero or negative counts skip nothing. An unknown
     * type byte is only logged and does not move dataPos.
     */
    public void skipItemBlock() {
        int columns = ByteReader.readInt(this.data, this.dataPos);
        this.dataPos += 4;
        int rows = ByteReader.readInt(this.data, this.dataPos);
        this.dataPos += 4;
        // The outer loop runs over rows and the inner one over columns, visiting rows*columns
        // values in stored order.
        for (int c = 0; c < rows; c++) {
            for (int j = 0; j < columns; j++) {
                switch (this.data[this.dataPos]) {
                    case (byte) 0:
                        this.dataPos += 9;
                        break;
                    case (byte) 1:
                        this.dataPos++;
                        skipString(true);
                        break;
                    case (byte) 2:
                        this.dataPos += 2;
                        break;
                    case (byte) 4:
                        this.dataPos += 5;
                        break;
                    default:
                        Log.log("Unrecognized token in additional data: " + (this.data[this.dataPos] & 255));
                        break;
                }
            }
        }
    }
}
