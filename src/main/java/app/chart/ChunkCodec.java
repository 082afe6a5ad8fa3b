/*
 * Serializes an ExtendedRecord's flag bits, four texts, two formula byte arrays and its list of
 * RangeBounds2 areas into the inherited data buffer, and decode parses the same layout back into a
 * new record. encode writes everything up to the formulas, remembers where the area list starts
 * and sizes the buffer for one batch of 8-byte entries. appendEntries then fills that list batch
 * by batch, so encode must succeed before appendEntries is called. decode uses none of that state,
 * except that it overwrites minIndex.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;
import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;

class ChunkCodec extends RecordBase2 {
    /**
     * Most area entries one record holds; set by encode as (8224 - fixed length) / 8 and used by
     * appendEntries as the cap per call.
     */
    int batchSize;
    /**
     * Index in source.areas of the first entry not yet written; only appendEntries advances it.
     */
    private int nextIndex;
    /**
     * Byte position just after the second formula section, where appendEntries writes the 2-byte
     * entry count.
     */
    private int offset;
    private Sheet owner;
    /**
     * Record captured by encode; appendEntries reads its areas from here.
     */
    private ExtendedRecord source;
    /**
     * Number of areas in the encoded record; with nextIndex it decides how many batches remain.
     */
    int totalCount;
    /**
     * Lowest first row seen: encode lowers it over all areas, and decode sets it from the first
     * entry it reads.
     */
    private int minIndex = 1048575;

    ChunkCodec(Sheet sheet) {
        setRecordId(446);
        this.owner = sheet;
    }

    /**
     * Reads one 8-byte area entry, the layout appendEntries writes: rows as unsigned 16-bit values
     * at pos and pos + 2, and columns as single unsigned bytes at pos + 4 and pos + 6.
     */
    private RangeBounds2 readEntry(byte[] bArr, int pos) {
        RangeBounds2 area = new RangeBounds2();
        area.firstRow = ByteReader.readShort(bArr, pos) & 65535;
        area.lastRow = ByteReader.readShort(bArr, pos + 2) & 65535;
        area.firstColumn = bArr[pos + 4] & 255;
        area.lastColumn = bArr[pos + 6] & 255;
        return area;
    }

    /**
     * cursor[0] is read and advanced. Layout: a 2-byte character count, a flag byte, then the
     * characters, one byte each when the flag is 0 and two bytes otherwise.
     */
    private String readText(byte[] bArr, int[] cursor) {
        int charCount = ByteReader.readShort(bArr, cursor[0]) & 65535;
        // A zero count is taken as a 3-byte section (count and flag) that holds no text.
        if (charCount == 0) {
            cursor[0] = cursor[0] + 3;
            return null;
        }
        // A count of 1 with a zero flag and a zero character is also treated as empty, and all 4
        // bytes are skipped; encode reserves the same size for a null text.
        if (charCount == 0 || (charCount == 1 && bArr[cursor[0] + 2] == 0 && bArr[cursor[0] + 3] == 0)) {
            cursor[0] = cursor[0] + 4;
            return null;
        }
        cursor[0] = cursor[0] + 2;
        // compressed text: one byte per character
        if (bArr[cursor[0]] == 0) {
            // Each byte becomes the first byte of a 2-byte unit, so one decode call handles both
            // widths; e.g. a count of 3 moves the cursor 2 + 1 + 3 = 6 bytes in all.
            byte[] wide = new byte[charCount * 2];
            for (int i = 0; i < charCount; i++) {
                wide[i * 2] = bArr[(cursor[0] + i) + 1];
            }
            cursor[0] = cursor[0] + charCount + 1;
            return TextCodec.getInstance().decode(wide);
        }
        // Two bytes per character: reads count * 2 bytes after the flag, then skips the flag and
        // the characters.
        String text = TextCodec.getInstance().decode(bArr, cursor[0] + 1, charCount * 2);
        cursor[0] = cursor[0] + (charCount * 2) + 1;
        return text;
    }

    /**
     * Bytes a text section takes: 4 for a missing text, otherwise the encoded bytes plus a 2-byte
     * count and a 1-byte flag, e.g. 5 encoded bytes take 8.
     */
    private int sectionLength(byte[] bArr) {
        return bArr == null ? 4 : bArr.length + 3;
    }

    /**
     * Fills data with everything except the area entries. Returns false without touching data when
     * the record is pending (decode marks the records it builds this way) or has no areas.
     */
    boolean encode(ExtendedRecord extendedRecord) {
        if (extendedRecord.isPending()) {
            return false;
        }
        this.source = extendedRecord;
        int size = extendedRecord.areas.size();
        this.totalCount = size;
        // minIndex is only ever lowered here, so it also reflects earlier calls on this object.
        for (int i = 0; i < extendedRecord.areas.size(); i++) {
            RangeBounds2 area = (RangeBounds2) extendedRecord.areas.get(i);
            int firstRow = area.firstRow;
            if (firstRow < this.minIndex) {
                this.minIndex = firstRow;
                int firstCol = area.firstColumn;
            }
        }
        if (this.totalCount == 0) {
            return false;
        }
        byte[] leftBytes = StringCodec.encodeString(extendedRecord.getLeftText());
        // 14 covers the fixed bytes outside the text sections: 4 flag bytes before the first text,
        // a 4-byte header before each of the two formulas, and the 2-byte entry count.
        int pos = sectionLength(leftBytes) + 14;
        byte[] centerBytes = StringCodec.encodeString(extendedRecord.getCenterText());
        int lengthWithCenter = pos + sectionLength(centerBytes);
        byte[] rightBytes = StringCodec.encodeString(extendedRecord.getRightText());
        int lengthWithRight = lengthWithCenter + sectionLength(rightBytes);
        byte[] extraBytes = StringCodec.encodeString(extendedRecord.getExtraText());
        int totalLength = lengthWithRight + sectionLength(extraBytes);
        byte[] firstFormula;
        // Type 0 writes no first formula, even when formula1 is set.
        if (extendedRecord.getType() == 0 || (firstFormula = extendedRecord.formula1) == null) {
            firstFormula = null;
        }
        if (firstFormula != null) {
            // Formula arrays carry their own 2-byte length prefix, which is not copied, hence
            // length - 2.
            totalLength += firstFormula.length - 2;
        }
        // The second formula is written only when the layout is 0 or 7 and the type is not 0, 3 or
        // 7; otherwise its section stays empty.
        byte[] secondFormula = (!(extendedRecord.getLayout() == 0 || extendedRecord.getLayout() == 7) || extendedRecord.getType() == 3 || extendedRecord.getType() == 7 || extendedRecord.getType() == 0) ? null : extendedRecord.formula2;
        if (secondFormula != null) {
            totalLength += secondFormula.length - 2;
        }
        // Entries are 8 bytes each, so this is how many fit after the fixed part within 8224
        // bytes; e.g. a 40-byte fixed part allows (8224 - 40) / 8 = 1023 entries. Only the first
        // batch is reserved here.
        int length = (8224 - totalLength) / 8;
        this.batchSize = length;
        if (this.totalCount > length) {
            totalLength += length * 8;
        } else {
            totalLength += this.totalCount * 8;
        }
        setSize( (short) totalLength );
        // data is sized exactly, so appendEntries never has to grow it: later batches are never
        // larger than the first.
        this.data = new byte[totalLength];
        int type = extendedRecord.getType();
        // The type goes into byte 0, and decode reads it back from the low four bits.
        if (type != 0) {
            if (type == 1) {
                this.data[0] = (byte) 1;
            } else if (type == 2) {
                this.data[0] = (byte) 2;
            } else if (type == 3) {
                this.data[0] = (byte) 3;
                // Bit 2 of data[1] is set for a non-compact record; decode maps that same bit to
                // setVisible(false).
                if (!extendedRecord.isCompact()) {
                    this.data[1] = (byte) (this.data[1] | 2);
                }
                // For type 3, bit 128 is set when the first formula's byte at index 2 is 23 and
                // the character count at index 3, with the width flag at index 4, accounts for the
                // whole array. E.g. count 4 with flag 0 needs length 4 + 2 + 3 = 9, and with flag
                // 1 it needs length 8 + 2 + 3 = 13.
                if (firstFormula != null && firstFormula.length > 0 && firstFormula[2] == 23) {
                    if (firstFormula[4] == 0) {
                        if (firstFormula.length == (firstFormula[3] & 255) + 2 + 3) {
                            this.data[0] = (byte) (this.data[0] | 128);
                        }
                    } else if (firstFormula[4] == 1 && firstFormula.length == ((firstFormula[3] & 255) * 2) + 2 + 3) {
                        this.data[0] = (byte) (this.data[0] | 128);
                    }
                }
            } else if (type == 4) {
                this.data[0] = (byte) 4;
            } else if (type == 5) {
                this.data[0] = (byte) 5;
            } else if (type == 6) {
                this.data[0] = (byte) 6;
            } else if (type == 7) {
                this.data[0] = (byte) 7;
            }
        }
        // Position 0 sets bit 32 and position 2 sets bit 16; any other value leaves both clear,
        // which decode reads as position 1.
        int position = extendedRecord.getPosition();
        if (position == 0) {
            this.data[0] = (byte) (this.data[0] | 32);
        } else if (position == 2) {
            this.data[0] = (byte) (this.data[0] | 16);
        }
        if (extendedRecord.isHidden()) {
            this.data[1] = (byte) (this.data[1] | 1);
        }
        if (extendedRecord.isReversed()) {
            this.data[2] = (byte) 4;
        }
        if (extendedRecord.isShaded()) {
            this.data[2] = (byte) (this.data[2] | 8);
        }
        // Layout goes into bits 4 to 6 of byte 2, and decode's border switch maps each bit value
        // back to the same number; layouts 0 and 6 leave the bits clear.
        switch (extendedRecord.getLayout()) {
            case 1:
                this.data[2] = (byte) (this.data[2] | 32);
                break;
            case 2:
                this.data[2] = (byte) (this.data[2] | 64);
                break;
            case 3:
                this.data[2] = (byte) (this.data[2] | 96);
                break;
            case 4:
                this.data[2] = (byte) (this.data[2] | 80);
                break;
            case 5:
                this.data[2] = (byte) (this.data[2] | 112);
                break;
            case 6:
            default:
                break;
            case 7:
                this.data[2] = (byte) (this.data[2] | 16);
                break;
            case 8:
                this.data[2] = (byte) (this.data[2] | 48);
                break;
        }
        // A missing text is written as a marker byte of 1 and three zero bytes. A present text is
        // written as its character count, a width flag, then the encoded bytes; the left text
        // starts at byte 4.
        if (leftBytes == null) {
            this.data[4] = (byte) 1;
            pos = 8;
        } else {
            System.arraycopy(ByteReader.toBytes(extendedRecord.getLeftText().length()), 0, data, 4, 2);
            // The flag is set when the encoded length differs from the character count, which
            // tells readText that each character takes two bytes.
            if (extendedRecord.getLeftText().length() != leftBytes.length) {
                this.data[6] = (byte) 1;
            }
            System.arraycopy(leftBytes, 0, data, 7, leftBytes.length);
            pos = leftBytes.length + 7;
        }
        // the texts in the record's order (decode's): prompt title, error title, prompt, error
        if (centerBytes == null) {
            this.data[pos] = (byte) 1;
            pos += 4;
        } else {
            System.arraycopy(ByteReader.toBytes(extendedRecord.getCenterText().length()), 0, data, pos, 2);
            if (extendedRecord.getCenterText().length() != centerBytes.length) {
                this.data[pos + 2] = (byte) 1;
            }
            System.arraycopy(centerBytes, 0, data, pos + 3, centerBytes.length);
            pos += centerBytes.length + 3;
        }
        if (rightBytes == null) {
            this.data[pos] = (byte) 1;
            pos += 4;
        } else {
            System.arraycopy(ByteReader.toBytes(extendedRecord.getRightText().length()), 0, data, pos, 2);
            if (extendedRecord.getRightText().length() != rightBytes.length) {
                this.data[pos + 2] = (byte) 1;
            }
            System.arraycopy(rightBytes, 0, data, pos + 3, rightBytes.length);
            pos += rightBytes.length + 3;
        }
        if (extraBytes == null) {
            this.data[pos] = (byte) 1;
            pos += 4;
        } else {
            System.arraycopy(ByteReader.toBytes(extendedRecord.getExtraText().length()), 0, data, pos, 2);
            if (extendedRecord.getExtraText().length() != extraBytes.length) {
                this.data[pos + 2] = (byte) 1;
            }
            System.arraycopy(extraBytes, 0, data, pos + 3, extraBytes.length);
            pos += extraBytes.length + 3;
        }
        // An absent formula still takes its 4-byte header, left zero, which decode reads as length
        // 0.
        if (firstFormula == null) {
            pos += 4;
        } else {
            ByteConverter.writeShort(this.data, pos, (short) (firstFormula.length - 2));
            System.arraycopy(firstFormula, 2, data, pos + 4, firstFormula.length - 2);
            pos = pos + 4 + (firstFormula.length - 2);
        }
        if (secondFormula == null) {
            pos += 4;
        } else {
            ByteConverter.writeShort(this.data, pos, (short) (secondFormula.length - 2));
            System.arraycopy(secondFormula, 2, data, pos + 4, secondFormula.length - 2);
            pos = pos + 4 + (secondFormula.length - 2);
        }
        // appendEntries writes the entry count here, after the two formula sections.
        this.offset = pos;
        return true;
    }

    /**
     * Builds a new ExtendedRecord from a whole record body and marks it pending, so encode refuses
     * it. Returns null when the area count is 0.
     */
    ExtendedRecord decode(byte[] bArr) {
        ExtendedRecord extendedRecord = new ExtendedRecord(this.owner.getWorkbook());
        extendedRecord.pending = true;
        // Only the low four bits hold the type; values 8 to 15 match no case and leave the type
        // unset.
        switch (bArr[0] & 255 & 15) {
            case 0:
                extendedRecord.setType(0);
                break;
            case 1:
                extendedRecord.setType(1);
                break;
            case 2:
                extendedRecord.setType(2);
                break;
            case 3:
                extendedRecord.setType(3);
                break;
            case 4:
                extendedRecord.setType(4);
                break;
            case 5:
                extendedRecord.setType(5);
                break;
            case 6:
                extendedRecord.setType(6);
                break;
            case 7:
                extendedRecord.setType(7);
                break;
        }
        // Bits 4 to 6 give the position; the values 48 to 112 match no case and leave it unset.
        switch (bArr[0] & 255 & 112) {
            case 0:
                extendedRecord.setPosition(1);
                break;
            case 16:
                extendedRecord.setPosition(2);
                break;
            case 32:
                extendedRecord.setPosition(0);
                break;
        }
        extendedRecord.setHidden((bArr[1] & 255 & 1) != 0);
        extendedRecord.setVisible((bArr[1] & 255 & 2) == 0);
        // The top six bits of byte 1 form the low bits of the code and the low two bits of byte 2
        // sit above them; e.g. byte 1 = 12 and byte 2 = 0 give 3. Results above 10 fall to code 0.
        switch (((bArr[2] & 255 & 3) << 6) + ((bArr[1] & 255 & 252) >> 2)) {
            default:
                extendedRecord.setCode(0);
                break;
            case 1:
                extendedRecord.setCode(1);
                break;
            case 2:
                extendedRecord.setCode(2);
                break;
            case 3:
                extendedRecord.setCode(3);
                break;
            case 4:
                extendedRecord.setCode(4);
                break;
            case 5:
                extendedRecord.setCode(5);
                break;
            case 6:
                extendedRecord.setCode(6);
                break;
            case 7:
                extendedRecord.setCode(7);
                break;
            case 8:
                extendedRecord.setCode(8);
                break;
            case 9:
                extendedRecord.setCode(9);
                break;
            case 10:
                extendedRecord.setCode(10);
                break;
        }
        extendedRecord.setReversed((bArr[2] & 255 & 4) != 0);
        extendedRecord.setShaded((bArr[2] & 255 & 8) != 0);
        // The mask includes bit 128, so a byte with that bit set matches no case and the border is
        // not set.
        switch (bArr[2] & 255 & 240) {
            case 0:
                extendedRecord.setBorder(0);
                break;
            case 16:
                extendedRecord.setBorder(7);
                break;
            case 32:
                extendedRecord.setBorder(1);
                break;
            case 48:
                extendedRecord.setBorder(8);
                break;
            case 64:
                extendedRecord.setBorder(2);
                break;
            case 80:
                extendedRecord.setBorder(4);
                break;
            case 96:
                extendedRecord.setBorder(3);
                break;
            case 112:
                extendedRecord.setBorder(5);
                break;
        }
        // Texts start at byte 4, after the flag bytes, and readText moves the shared cursor
        // through the four sections in order.
        int[] cursor = {4};
        extendedRecord.setLeftText(readText(bArr, cursor));
        extendedRecord.setCenterText(readText(bArr, cursor));
        extendedRecord.setRightText(readText(bArr, cursor));
        extendedRecord.setExtraText(readText(bArr, cursor));
        int pos = cursor[0];
        byte b = bArr[pos];
        // Each formula section has a 2-byte length and two more bytes before the formula bytes.
        int formula1Length = ByteReader.readShort(bArr, pos) & 65535;
        pos += 4;
        if (formula1Length != 0) {
            // The stored array gets its own 2-byte length prefix, the form encode expects when it
            // subtracts 2.
            extendedRecord.formula1 = new byte[formula1Length + 2];
            ByteConverter.writeShort(extendedRecord.formula1, 0, (short) formula1Length);
            System.arraycopy(bArr, pos, extendedRecord.formula1, 2, formula1Length);
            pos = pos + formula1Length;
        }
        int formula2Length = ByteReader.readShort(bArr, pos) & 65535;
        pos += 4;
        if (formula2Length != 0) {
            extendedRecord.formula2 = new byte[formula2Length + 2];
            ByteConverter.writeShort(extendedRecord.formula2, 0, (short) formula2Length);
            System.arraycopy(bArr, pos, extendedRecord.formula2, 2, formula2Length);
            pos = pos + formula2Length;
        }
        // Reads a single count-prefixed list of entries, which starts after the second formula.
        int areaCount = ByteReader.readShort(bArr, pos) & 65535;
        if (areaCount == 0) {
            return null;
        }
        pos += 2;
        // minIndex takes the first row of the first entry.
        this.minIndex = 65535 & ByteReader.readShort(bArr, pos);
        byte b2 = bArr[pos + 4];
        for (int i = 0; i < areaCount; i++) {
            CollectionUtils.ListUtil.add(extendedRecord.areas, readEntry(bArr, pos));
            pos += 8;
        }
        return extendedRecord;
    }

    /**
     * Writes the next batch of up to batchSize entries after offset, reusing the same region on
     * each call, and returns false once all totalCount entries are written. Needs a prior
     * successful encode; e.g. 2500 areas with batchSize 1000 give batches of 1000, 1000 and 500,
     * then false.
     */
    boolean appendEntries() {
        int count;
        int total = this.totalCount;
        int written = this.nextIndex;
        int batch = this.batchSize;
        if (total - written > batch) {
            count = batch;
        } else {
            count = total - written;
        }
        if (count == 0) {
            return false;
        }
        // Entries start after the 2-byte count at offset.
        int pos = this.offset + 2;
        setSize( (short) ((count * 8) + pos) );
        // A smaller final batch shrinks data to the new size, so its length matches size().
        if (size() < this.data.length) {
            byte[] trimmed = new byte[size()];
            System.arraycopy(this.data, 0, trimmed, 0, size());
            this.data = trimmed;
        }
        System.arraycopy(ByteReader.toBytes(count), 0, this.data, this.offset, 2);
        for (int i = 0; i < count; i++) {
            Object obj = this.source.areas.get(this.nextIndex + i);
            if (obj instanceof RangeBounds2) {
                RangeBounds2 area = (RangeBounds2) obj;
                System.arraycopy(ByteReader.toBytes(area.firstRow), 0, this.data, pos, 2);
                int lastRowPos = pos + 2;
                System.arraycopy(ByteReader.toBytes(area.lastRow), 0, this.data, lastRowPos, 2);
                int firstColumnPos = lastRowPos + 2;
                // Each column goes into a 2-byte slot as a single byte, which readEntry reads back
                // as one byte.
                this.data[firstColumnPos] = (byte) area.firstColumn;
                int lastColumnPos = firstColumnPos + 2;
                this.data[lastColumnPos] = (byte) area.lastColumn;
                pos = lastColumnPos + 2;
            }
        }
        this.nextIndex += count;
        return true;
    }
}
