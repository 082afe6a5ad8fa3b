/*
 * Reads length-prefixed records from an ArchiveInput into a fixed buffer and decodes numbers,
 * bytes and strings from it, with a cursor held in position. readHeader stores the type and
 * length, then readData loads that many bytes. The string and spanning readers call nextRecord
 * when the cursor reaches the record length, so a value can go on in the following record.
 * nextRecord accepts only type 60 or the same type as before, and throws FormulaException
 * otherwise.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.io.ArchiveInput;

class ResourceReader
{
    ArchiveInput input;
    int recordType;
    int recordLength;
    int position;
    byte[] header;
    byte[] data;

    ResourceReader(ArchiveInput input) {
        this.input = input;
        this.header = new byte[8];
        // No record may hold more than 8224 data bytes; readData and readLengthAndData throw for a
        // longer length.
        this.data = new byte[8224];
    }

    void rewindHeader() {
        // The -4 matches the four header bytes that readHeader consumes.
        this.input.seek(-4L, 1);
    }

    void skip(int dip) {
        // Only moves the cursor, with no bounds check and no change of record.
        this.position += dip;
    }

    /**
     * Reads the 4-byte record header: the record type followed by the data length.
     */
    int readHeader() {
        // A read that returns 0 bytes is taken as a truncated file.
        if (this.input.read(this.header, 0, 4) == 0) {
            throw new FormulaException(18, "File is corrupted.");
        }
        this.recordType = ByteReader.readShort(this.header, 0);
        this.recordLength = ByteReader.readShort(this.header, 2);
        return this.recordType;
    }

    /**
     * Reads only a 2-byte length with no type, then loads the data the same way readData does.
     */
    void readLengthAndData() {
        this.input.read(this.header, 0, 2);
        int length = ByteReader.readShort(this.header, 0);
        this.recordLength = length;
        this.position = 0;
        // Masking with 0xFFFF treats the length as unsigned, so a negative short, for example -1,
        // becomes 65535, exceeds 8224 and throws.
        if ((length & '\uffff') > this.data.length) {
            throw new FormulaException(18, "File is corrupted.");
        }
        if ((length & '\uffff') > 0 && this.input.read(this.data, 0, length & '\uffff') == 0) {
            throw new FormulaException(18, "File is corrupted.");
        }
    }

    String readString(boolean charArray) {
        if (this.position == (this.recordLength & '\uffff'))
            this.nextRecord();

        // The character count is one byte, or two little-endian bytes when charArray is true.
        int ln = this.data[this.position++] & 255;
        if (charArray)
            ln |= (this.data[this.position++] & 255) << 8;

        // A flag of 1 means two bytes per character; any other value means one byte per character.
        byte _1Array = this.data[this.position++];
        // The flag byte is consumed even when the string is empty and null is returned.
        if (ln == 0)
            return null;
        else if (_1Array != 1) {
            // For example, ln = 3 gives a 6-byte buffer with characters at indexes 0, 2 and 4. The
            // high bytes stay zero, and copying stops at the record end without moving into the
            // next record.
            ln *= 2;
            byte[] buffer = new byte[ln];

            // one byte per character, stored as the low byte of a two-byte character
            for (int index = 0; index < ln >> 1 && this.position < (this.recordLength & '\uffff'); ++index)
                buffer[index << 1] = this.data[this.position++];

            return TextCodec.getInstance().decode(buffer, 0, ln);
        }
       else {
            String result = TextCodec.getInstance().decode(this.data, this.position, ln * 2);
            this.position += ln * 2;
            return result;
        }
    }

    int readInt() {
        int value = ByteReader.readInt(this.data, this.position);
        this.position += 4;
        return value;
    }

    int readShort() {
        int value = ByteReader.readShort(this.data, this.position);
        this.position += 2;
        return value;
    }

    byte[] getRemaining() {
        int length = this.recordLength;
        int start = this.position;
        // Returns the unread rest of the current record, or null when the cursor is already at its
        // end.
        if ((length & '\uffff') == start)
            return null;
        int count = (length & '\uffff') - start;
        byte[] result = new byte[count];
        System.arraycopy(this.data, start, result, 0, count);
        return result;
    }

    byte nextByte() {
        // Unlike readByte, this does not move to the next record at the record end.
        byte[] buffer = this.data;
        int index = this.position;
        this.position = index + 1;
        return buffer[index];
    }

    byte readByte() {
        if (this.position == (this.recordLength & '\uffff'))
            this.nextRecord();
        byte[] buffer = this.data;
        int index = this.position;
        this.position = index + 1;
        return buffer[index];
    }

    short readSpanningShort() {
        if (this.position == (this.recordLength & '\uffff'))
            this.nextRecord();
        // The low byte may be the last byte of one record and the high byte the first of the next,
        // so the boundary is checked before each byte.
        int value = (this.data[this.position] & 255);
        if (++this.position == ('\uffff' & this.recordLength))
            this.nextRecord();
        value |= ((this.data[this.position] & 255) << 8);
        ++this.position;
        return (short)value;
    }

    void nextRecord() {
        // The type is saved before readHeader overwrites recordType.
        int previousType = this.recordType & '\uffff';
        this.readHeader();
        // the data goes on in a record of type 60 or in one of the same type
        if ((this.recordType & '\uffff') != 60 && previousType != ('\uffff' & this.recordType)) {
            throw new FormulaException(18, "File is corrupted.");
        }
        this.readData();
    }

    /**
     * 读数据
     */
    void readData() {
        this.position = 0;
        int length = this.recordLength;
        if ((length & '\uffff') > this.data.length) {
            throw new FormulaException(18, "File is corrupted.");
        }
        if ((length & '\uffff') > 0 && this.input.read(this.data, 0, length & '\uffff') == 0) {
            throw new FormulaException(18, "File is corrupted.");
        }
    }

    String readUnicodeString() {
        int length = this.readSpanningShort();
        byte flags = this.readByte();
        if (length == 0)
            return null;

        // For example, 5 two-byte characters with 6 bytes left copy 6 bytes, call nextRecord, then
        // copy the remaining 4.
        int byteCount = length << 1;
        String result;
        if (flags == 1) {
            if (this.position + byteCount > (this.recordLength & '\uffff')) {
                // the characters go on in the following records
                byte[] buffer = new byte[byteCount];
                int remaining = byteCount;
                int offset = 0;
                while (true) {
                    int count = (this.recordLength & '\uffff') - this.position;
                    if (count > remaining)
                        count = remaining;
                    System.arraycopy(this.data, this.position, buffer, offset, count);
                    remaining -= count;
                    offset += count;
                    this.position += count;
                    if (remaining <= 0)
                        return TextCodec.getInstance().decode(buffer, 0, byteCount);
                    this.nextRecord();
                }
            }
            result = TextCodec.getInstance().decode(this.data, this.position, byteCount);
            this.position += byteCount;
        } else {
            byte[] buffer = new byte[byteCount];
            if (this.position + length > (this.recordLength & '\uffff')) {
                // byteCount is rebuilt at 2 per character actually read, so decode sees only what
                // was collected.
                byteCount = 0;
                while (length > 0) {
                    if (this.position == (this.recordLength & '\uffff')) {
                        this.nextRecord();
                        if ((this.recordLength & '\uffff') > 3) {
                            byte[] next = this.data;
                            // When the continuation record's second and third bytes are both zero,
                            // reading stops and only the characters read so far are decoded.
                            if (next[1] == 0 && next[2] == 0)
                                break;
                        }
                    }
                    byte[] source = this.data;
                    int index = this.position;
                    buffer[byteCount] = source[index];
                    this.position = index + 1;
                    length--;
                    byteCount += 2;
                }
            } else {
                // Each one-byte character goes to an even index, leaving the high bytes zero.
                for (int index = 0; index < length; index++)
                    buffer[index << 1] = this.data[this.position + index];
                this.position += length;
            }
            result = TextCodec.getInstance().decode(buffer, 0, byteCount);
        }
        return result;
    }

}
