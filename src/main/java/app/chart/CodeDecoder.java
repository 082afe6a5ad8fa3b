/*
 * Reads records of a version-1 format and converts formula token streams into a new byte layout.
 * Strings are decoded through a code-page charset that starts at 1252 and can be switched once by
 * setCompressed. Many readers share the cursor stringOffsets[0], so each one first sets it to its
 * start offset. asBytes walks the input with the code and pos fields, and the emit and skip
 * helpers advance pos. Length slots that need patching are stacked in fixups. Names stored by
 * readRowBlocks are later matched against workbook databases in reset.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.ByteReader;

class CodeDecoder extends Session
{

    CodeDecoder(Workbook3 cipherctx, TextStyle textstyle)
    {
        super(cipherctx, textstyle);
        // -2 means no pending fixup: emitRef adds 2 before storing, so the first pair lands at
        // index 0.
        fixupCount = -2;
        charset = TextCodec.forCodePage(1252);
        strings = new ArrayList();
    }

    int getVersion()
    {
        return 1;
    }

    /**
     * Returns what the base header parser returns. The style fields come from two 32-bit words at
     * offsets 8 and 12. From the first word: bits 16-21 give styleFlags, and border 8 gets its
     * style from bits 22-24 and its colour from bits 25-31. From the second word: border 4 uses
     * bits 0-2 and 9-15, border 1 uses bits 3-5 and 16-22, and border 2 uses bits 6-8 and 23-29.
     */
    int readRowRecord(TableStyleElement borderstyle, byte abyte0[])
    {
        int i = super.parseRecordHeader(borderstyle, abyte0);
        int j = ByteReader.readInt(abyte0, 8);
        borderstyle.styleFlags = j >> 16 & 0x3f;
        setBorderStyle(borderstyle, j);
        applyBorder(borderstyle, 8, j, 22, 25);
        int k = ByteReader.readInt(abyte0, 12);
        applyBorder(borderstyle, 4, k, 0, 9);
        applyBorder(borderstyle, 1, k, 3, 16);
        applyBorder(borderstyle, 2, k, 6, 23);
        readCellFlags(borderstyle, abyte0, 7);
        return i;
    }

    // Applies a 3-bit style field and a 7-bit colour field of one border
    private void applyBorder(TableStyleElement borderstyle, int i, int j, int k, int l)
    {
        // Shifting by l and masking with 0x7f keeps the colour in the range 0-127, even for the
        // sign bits of a negative word.
        int i1 = j >> l & 0x7f;
        setCellBorders(borderstyle, j >> k & 7, i);
        // Colours 0-63 are stored as indexed and 64-127 as system; for example, a field value of
        // 70 becomes SYSTEM 70.
        if(i1 >= 0 && i1 < 64)
            borderstyle.getBorders().get(i).color.set(Band.INDEXED, i1);
        else
            borderstyle.getBorders().get(i).color.set(Band.SYSTEM, i1);
    }

    /**
     * Decodes i bytes of the current record at the shared cursor and moves the cursor past them,
     * so successive calls read consecutive text.
     */
    String getString(int i)
    {
        String s = charset.decode(getData(), stringOffsets[0], i);
        stringOffsets[0] += i;
        return s;
    }

    String readStringRecord(byte abyte0[])
    {
        // The text starts after the record's first two bytes.
        stringOffsets[0] = 2;
        return readUnicodeString(abyte0, stringOffsets);
    }

    /**
     * The length is a single unsigned byte (0-255) at the cursor, and the cursor ends after the
     * text. For example, cursor 2 with length byte 5 decodes bytes 3-7 and leaves the cursor at 8.
     */
    String readUnicodeString(byte abyte0[], int ai[])
    {
        int i = abyte0[ai[0]] & 0xff;
        ai[0] += 1;
        ai[0] += i;
        return charset.decode(abyte0, ai[0] - i, i);
    }

    /**
     * Fixed-length variant: it decodes i bytes at the cursor, with no length prefix.
     */
    String readStringAt(byte abyte0[], int ai[], int i)
    {
        int j = ai[0];
        ai[0] += i;
        return charset.decode(abyte0, j, i);
    }

    void setCompressed(int i, boolean flag)
    {
        // Only the first call chooses the charset; later calls return without change.
        if(charsetLocked)
        {
            return;
        } else
        {
            // When flag is set, code page 1252 is used and i is ignored.
            charset = TextCodec.forCodePage(flag ? 1252 : i);
            charsetLocked = true;
            return;
        }
    }

    void readRowBlocks(RecordStream streamreader)
    {
        allocateSlot();
        readRecordBody(streamreader);
        byte byte0 = getData()[0];
        // The text length is the low 16 bits of the record size minus the one leading byte, so the
        // text starts at offset 1.
        int i = (getSize() & 0xffff) - 1;
        String s = charset.decode(getData(), 1, i);
        strings.add(s);
        // Each stored name gets a ref table entry, and reset uses the same index i for both.
        workbook.getRefTable().append(0, 0, 0);
    }

    void emitFixed5(ByteVector bytevector, ByteVector bytevector1)
    {
        // Copies the token and its four following bytes unchanged.
        bytevector.write(code, pos, 5);
        pos += 5;
    }

    void readRanges(RecordStream streamreader, PageBreakList pagebreaklist, RangeHandler pagebreakset)
    {
        readRecordBody(streamreader);
        // The count is treated as unsigned and capped at 1024 entries. The 16-bit values start at
        // offset 2, so a count of 3 reads offsets 2, 4 and 6.
        int i = ByteReader.readWord(getData(), 0);
        for(int j = 0; j < (i & 0xffff) && j < 1024; j++)
        {
            int k = 0xffff & ByteReader.readWord(getData(), 2 + j * 2);
            if(pagebreaklist != null)
                pagebreaklist.addBreakAt(k);
            else
                pagebreakset.add(0, 16383, k);
        }

    }

    // Copies a reference token and registers a pending length fixup
    void emitRef(boolean flag, ByteVector bytevector, ByteVector bytevector1)
    {
        int i = flag ? 4 : 0;
        // Copies the token byte plus 4 extra bytes when flag is set. pos then moves past the
        // copied bytes, to where the 2-byte length is read.
        bytevector.write(code, pos, i + 1);
        pos += i + 1;
        // Each fixup takes two slots: the remaining input byte count, taken from the 2-byte
        // length, and the output offset of that length. asBytes patches the length once the count
        // runs out.
        fixupCount += 2;
        fixups[fixupCount] = ByteReader.readShort(code, pos);
        fixups[fixupCount + 1] = bytevector.size();
        // The length bytes are copied as they are for now, so the slot exists in the output before
        // it is patched.
        bytevector.write(code, pos, 2);
        pos += 2;
    }

    String readString(byte abyte0[], int ai[])
    {
        // Same as readUnicodeString, but with a 2-byte length prefix. For example, cursor 4 with
        // length 3 decodes bytes 6-8 and leaves the cursor at 9.
        int i = ByteReader.readShort(abyte0, ai[0]);
        ai[0] += 2;
        ai[0] += i;
        return charset.decode(abyte0, ai[0] - i, i);
    }

    void reset()
    {
        for(int i = 0; i < strings.size(); i++)
        {
            String s = (String)strings.get(i);
            // Only names that begin with character 3 are looked up; the rest of the name is the
            // database name.
            if(s.length() > 0 && s.charAt(0) == '\003')
            {
                String s1 = s.substring(1);
                Sheet database = workbook.findDatabase(s1);
                if(database != null)
                {
                    // The ref entry at the name's index gets both its first and last sheet set to
                    // the database's sheet index.
                    ExternalSheetRef externalsheetref = workbook.getRefTable().getRef(i);
                    externalsheetref.firstSheet = database.getSheetIndex();
                    externalsheetref.lastSheet = externalsheetref.firstSheet;
                    workbook.getRefTable().setSheets(i, externalsheetref.firstSheet, externalsheetref.lastSheet);
                }
            }
        }

    }

    void ignoreRecord(RecordStream streamreader)
    {
    }

    // Converts a length-prefixed token stream; unknown tokens are skipped
    byte[] asBytes(byte abyte0[])
    {
        // Conversion state is reset on every call, so fixups from an earlier stream cannot carry
        // over.
        fixupCount = -2;
        fixups = new int[abyte0.length];
        code = abyte0;
        ByteVector bytevector = new ByteVector(abyte0.length);
        // Reserves the 2-byte output length, which is filled in after the loop.
        bytevector.pad(2);
        ByteVector bytevector1 = new ByteVector(abyte0.length);
        pos = 0;
        short word0 = ByteReader.readShort(abyte0, pos);
        pos += 2;
        try
        {
        // The loop stops at the declared length plus the 2-byte prefix, or at the array end if
        // that comes first. A declared length of 10 in an 8-byte array stops at 8.
        for(int i = Math.min(word0 + pos, abyte0.length); pos < i;)
        {
            int start = pos;
            byte byte0 = abyte0[pos];
            // j is the number of bytes copied unchanged after the switch; cases that call an
            // emitter leave it at 0 and advance pos themselves.
            int j = 0;
            switch(byte0)
            {
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
            case 13: // '\r'
            case 14: // '\016'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
            case 18: // '\022'
            case 19: // '\023'
            case 20: // '\024'
            case 21: // '\025'
            case 22: // '\026'
                j = 1;
                break;

            case 28: // '\034'
            case 29: // '\035'
                j = 2;
                break;

            case 30: // '\036'
                j = 3;
                break;

            case 31: // '\037'
                j = 9;
                break;

            case 23: // '\027'
                stringOffsets[0] = pos;
                String s = readUnicodeString(code, stringOffsets);
                pos = stringOffsets[0];
                bytevector.writeString(s);
                break;

            case 57: // '9'
            case 89: // 'Y'
            case 121: // 'y'
                emitOp57(bytevector, bytevector1);
                break;

            case 58: // ':'
            case 90: // 'Z'
            case 122: // 'z'
                emitCellRef(true, false, bytevector, bytevector1);
                break;

            case 70: // 'F'
            case 71: // 'G'
            case 72: // 'H'
            case 102: // 'f'
            case 103: // 'g'
            case 104: // 'h'
                emitRef(true, bytevector, bytevector1);
                break;

            case 73: // 'I'
            case 105: // 'i'
                emitRef(false, bytevector, bytevector1);
                break;

            case 41: // ')'
                emitRef(false, bytevector, bytevector1);
                break;

            case 36: // '$'
            case 44: // ','
            case 68: // 'D'
            case 76: // 'L'
            case 100: // 'd'
            case 108: // 'l'
                emitCellRef(false, false, bytevector, bytevector1);
                break;

            case 60: // '<'
            case 92: // '\\'
            case 124: // '|'
                emitCellRef(true, true, bytevector, bytevector1);
                break;

            case 42: // '*'
            case 74: // 'J'
            case 106: // 'j'
                emitCellRef(false, true, bytevector, bytevector1);
                break;

            case 37: // '%'
            case 45: // '-'
            case 69: // 'E'
            case 77: // 'M'
            case 101: // 'e'
            case 109: // 'm'
                emitAreaRef(false, false, bytevector, bytevector1);
                break;

            case 59: // ';'
            case 91: // '['
            case 123: // '{'
                emitAreaRef(true, false, bytevector, bytevector1);
                break;

            case 56: // '8'
            case 88: // 'X'
            case 120: // 'x'
                // Rewritten with a new token id and a fixed trailing byte
                bytevector.writeByte((byte)(code[pos] & 0xff & 0x3f | 0x22));
                bytevector.writeByte(code[pos + 1]);
                bytevector.writeByte(code[pos + 2]);
                bytevector.writeByte((byte)-128);
                pos += 3;
                break;

            case 24: // '\030'
                byte byte1 = code[pos + 1];
                // The following byte decides the copy length: 25 copies 14 bytes, 29 copies 6, and
                // any other value copies 1.
                j = byte1 != 25 ? byte1 != 29 ? 1 : 6 : 14;
                break;

            case 26: // '\032'
                skip11(bytevector, bytevector1);
                break;

            case 27: // '\033'
                skip5(bytevector, bytevector1);
                break;

            case 34: // '"'
            case 66: // 'B'
            case 98: // 'b'
                emitFixed4(bytevector, bytevector1);
                break;

            case 33: // '!'
            case 65: // 'A'
            case 97: // 'a'
                emitFixed3(bytevector, bytevector1);
                break;

            case 32: // ' '
            case 64: // '@'
            case 96: // '`'
                emitFixed8(bytevector, bytevector1);
                break;

            case 35: // '#'
            case 67: // 'C'
            case 99: // 'c'
                emitFixed3Reset(bytevector, bytevector1);
                break;

            case 25: // '\031'
                byte byte2 = code[pos + 1];
                // A following byte of 1 or 2 copies 4 bytes. A value of 4 copies 6 plus twice the
                // word at pos+2, so a word of 3 copies 12 bytes. Any other value copies 4 bytes.
                j = byte2 != 1 && byte2 != 2 ? byte2 != 4 ? 4 : 6 + 2 * (ByteReader.readWord(code, pos + 2) & 0xffff) : 4;
                break;

            case 1: // '\001'
            case 2: // '\002'
                emitFixed5(bytevector, bytevector1);
                break;

            case 43: // '+'
            case 75: // 'K'
            case 107: // 'k'
                emitAreaRef(false, true, bytevector, bytevector1);
                break;

            case 38: // '&'
            case 39: // '\''
            case 40: // '('
                emitRef(true, bytevector, bytevector1);
                break;

            case 61: // '='
            case 93: // ']'
            case 125: // '}'
                emitAreaRef(true, true, bytevector, bytevector1);
                break;

            default:
                pos++;
                break;
            }
            if(j != 0)
            {
                bytevector.write(code, pos, j);
                pos += j;
            }
            // Counts down the pending fixup and patches its length once reached
            if(fixupCount >= 0)
            {
                // The pending count drops by the token's input size plus one; a token spanning 5
                // bytes subtracts 6.
                int k = (pos - start) + 1;
                fixups[fixupCount] -= k;
                if(fixups[fixupCount] <= 0)
                {
                    // The slot gets the number of output bytes written after it: with a slot at
                    // offset 10 and an output size of 30, it becomes 18.
                    bytevector.writeAt(fixups[fixupCount + 1], ByteReader.toBytes(bytevector.size() - fixups[fixupCount + 1] - 2), 0, 2);
                    fixupCount -= 2;
                }
            }
        }
        }
        catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
        {
            // A token that runs past the end of the stream ends the conversion
        }

        // This line also runs after an early stop, so the header always holds the number of bytes
        // actually written after it.
        bytevector.writeAt(0, ByteReader.toBytes(bytevector.size() - 2), 0, 2);
        if(bytevector1.size() != 0)
            bytevector.write(bytevector1.buffer, 0, bytevector1.size());
        return bytevector.toByteArray();
    }

    String getText()
    {
        // Reads a 1-byte-prefixed string from the current record at wherever the shared cursor
        // stands.
        return readUnicodeString(getData(), stringOffsets);
    }

    void skip5(ByteVector bytevector, ByteVector bytevector1)
    {
        // Drops the token and four bytes without writing output.
        pos += 5;
    }

    void readObjectRecord(RecordStream streamreader)
    {
        readRecordBody(streamreader);
        try
        {
            // The word at offset 0 and the byte at offset 2 select or create the comment, and its
            // text is read with a 2-byte length from offset 4. Any exception ends the method
            // silently.
            short word0 = ByteReader.readShort(getData(), 0);
            int i = getData()[2] & 0xff;
            stringOffsets[0] = 4;
            String s = readString(getData(), stringOffsets);
            int j = sheet.getComments().findOrAdd(word0, i);
            sheet.getComments().get(j).getText().setText(s);
        }
        catch(Exception exception) { }
    }

    void emitFixed8(ByteVector bytevector, ByteVector bytevector1)
    {
        // Copies the token and seven bytes unchanged.
        bytevector.write(code, pos, 8);
        pos += 8;
    }

    void readArrayRecord(RecordStream streamreader)
    {
        skipRecord(streamreader);
    }

    void emitFixed3(ByteVector bytevector, ByteVector bytevector1)
    {
        bytevector.write(code, pos, 3);
        pos += 3;
    }

    void emitFixed4(ByteVector bytevector, ByteVector bytevector1)
    {
        bytevector.write(code, pos, 4);
        pos += 4;
    }

    String readSharedString(RecordStream streamreader)
    {
        readRecordBody(streamreader);
        // The string takes up the whole record from offset 0, with a 2-byte length.
        stringOffsets[0] = 0;
        return readString(getData(), stringOffsets);
    }

    void readDefinedNames(RecordStream streamreader)
    {
        readRecordBody(streamreader);
    }

    void emitFixed3Reset(ByteVector bytevector, ByteVector bytevector1)
    {
        // Writes the first 3 bytes and 2 bytes of padding, while consuming 15 input bytes.
        bytevector.write(code, pos, 3);
        bytevector.pad(2);
        pos += 15;
    }

    void readContinuedRecord(RecordStream streamreader)
    {
        readRecordBody(streamreader);
    }

    FormatEntry readDrawingRecord2(RecordStream streamreader)
    {
        readRecordBody(streamreader);
        FormatEntry textentry = new FormatEntry();
        // The word at offset 0 is stored together with the 1-byte-prefixed string that follows it
        // at offset 2.
        int i = ByteReader.readWord(getData(), 0);
        stringOffsets[0] = 2;
        textentry.set(readUnicodeString(getData(), stringOffsets), i);
        return textentry;
    }

    // Copies a token with two index pairs; the high bits of the first index byte follow each pair
    private void emitAreaRef(boolean flag, boolean flag1, ByteVector bytevector, ByteVector bytevector1)
    {
        bytevector.writeByte(code[pos]);
        pos++;
        if(flag)
        {
            // The index is written as the absolute value of the signed short minus one, so -5
            // becomes 4. That short and 12 more bytes make up the 14 input bytes consumed.
            bytevector.write(ByteReader.toBytes(Math.abs(ByteReader.readShort(code, pos)) - 1), 0, 2);
            pos += 14;
        }
        if(flag1)
        {
            // In this form, 6 input bytes are dropped and 8 bytes of padding take their place.
            pos += 6;
            bytevector.pad(8);
        } else
        {
            bytevector.writeByte(code[pos]);
            pos++;
            byte byte0 = (byte)(code[pos] & 0xff & 0x3f);
            // Only the first masked byte's top two bits are kept, for example 0xC5 writes 0x05 and
            // keeps 0xC0. Six input bytes become 8 output bytes.
            int i = code[pos] & 0xff & 0xc0;
            bytevector.writeByte(byte0);
            pos++;
            bytevector.writeByte(code[pos]);
            pos++;
            byte0 = (byte)(code[pos] & 0xff & 0x3f);
            bytevector.writeByte(byte0);
            pos++;
            bytevector.writeByte(code[pos]);
            bytevector.writeByte((byte)i);
            pos++;
            bytevector.writeByte(code[pos]);
            bytevector.writeByte((byte)i);
            pos++;
        }
    }

    // Copies a token with one index pair; the high bits of the index byte follow the pair
    private void emitCellRef(boolean flag, boolean flag1, ByteVector bytevector, ByteVector bytevector1)
    {
        bytevector.writeByte(code[pos]);
        pos++;
        if(flag)
        {
            // Same index rewrite as emitAreaRef: absolute value minus one, then 14 input bytes are
            // skipped.
            bytevector.write(ByteReader.toBytes(Math.abs(ByteReader.readShort(code, pos)) - 1), 0, 2);
            pos += 14;
        }
        if(flag1)
        {
            // Three input bytes are dropped and 4 bytes of padding take their place.
            pos += 3;
            bytevector.pad(4);
        } else
        {
            bytevector.writeByte(code[pos]);
            pos++;
            byte byte0 = (byte)(code[pos] & 0xff & 0x3f);
            // For example, 0x85 writes 0x05 and appends 0x80, so three input bytes become four
            // output bytes.
            int i = code[pos] & 0xff & 0xc0;
            bytevector.writeByte(byte0);
            pos++;
            bytevector.writeByte(code[pos]);
            bytevector.writeByte((byte)i);
            pos++;
        }
    }

    private void emitOp57(ByteVector bytevector, ByteVector bytevector1)
    {
        bytevector.writeByte(code[pos]);
        // The index at pos+1 is rewritten as its absolute value minus one, the two bytes at pos+11
        // are copied, and 2 bytes of padding follow. The token takes up 25 input bytes and 7
        // output bytes.
        bytevector.write(ByteReader.toBytes(Math.abs(ByteReader.readShort(code, pos + 1)) - 1), 0, 2);
        bytevector.write(code, pos + 11, 2);
        bytevector.pad(2);
        pos += 25;
    }

    void skip11(ByteVector bytevector, ByteVector bytevector1)
    {
        // Drops the token and ten bytes without writing output.
        pos += 11;
    }

    private TextCodec charset;
    /**
     * Set by the first setCompressed call so the charset is chosen only once.
     */
    private boolean charsetLocked;
    /**
     * Names from readRowBlocks, kept in the same order as the ref entries appended with them.
     */
    ArrayList strings;
    /**
     * Input of the asBytes call in progress; the emit and skip helpers read it at pos.
     */
    byte code[];
    int pos;
    /**
     * Flat pairs of remaining byte count and output offset of the length slot, sized to the input
     * length.
     */
    int fixups[];
    /**
     * Index of the top pending pair, or -2 when none is pending.
     */
    int fixupCount;
}
