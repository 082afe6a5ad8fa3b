/*
 * Decodes one pivot-table report from a stream of binary records into a new PivotTable that is
 * appended to the sheet's report list. parse reads the header record first, then loops over record
 * ids and hands each one to a reader method. It stops at the first id it does not handle and steps
 * the reader back two bytes so that id stays for the caller. The reader methods load record bodies
 * into payload through fetchNextChunk, and several of them peek at the next id and step back when
 * it is not the one they expect. Counts and widths from the header drive readArrayData, and the
 * synthetic field built in readHeader is reused by readRows and readFormulaCell. When the header's
 * cache is detached, the rest of the report is kept as raw bytes instead of being parsed.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import app.chart.source.util.Keys;
import java.util.ArrayList;

class ResponseDecoder {
    /**
     * Workbook that supplies pivot caches, number formats and the palette, and whose differential
     * formats list receives each decoded conditional cell format.
     */
    private Workbook4 table;
    /**
     * Sheet that owns the report list and whose objects are marked by page-field entries.
     */
    private Sheet host;
    /**
     * Supplies record bodies through readRecordBody and appendRecord, and holds the cursor storage
     * that releaseCursor edits.
     */
    private Session session;
    /**
     * Report under construction; parse creates it and the reader methods fill it.
     */
    private PivotTable context;
    /**
     * Id of the most recently read record; readContinuation writes two bytes of it into the saved
     * prefix, and appendChunk passes its low 16 bits to the session.
     */
    private int lastCode;
    /**
     * Header value at offset 30; the synthetic field is created only when it exceeds 1.
     */
    private int nodeCount;
    /**
     * Entry count for the first 181 record, from header offset 32.
     */
    private int listCount;
    /**
     * Body of the current record, replaced by every fetchNextChunk or appendChunk call; all
     * offsets in the readers are relative to it.
     */
    private byte[] payload;
    /**
     * Header value at offset 26; each entry of the second index list holds this many plus four
     * shorts.
     */
    private int colsB;
    /**
     * Header value at offset 24; each entry of the first index list holds this many plus four
     * shorts, and a nonzero value sends the first 180 record to row fields.
     */
    private int colsA;
    private RecordStream reader;
    /**
     * Entry count for later 181 records, from header offset 34.
     */
    private int altListCount;
    /**
     * Synthetic field with index -2 created by readHeader when nodeCount exceeds 1; otherwise it
     * stays null.
     */
    private Attributes lastNode;
    /**
     * Scratch buffer passed to every readId call.
     */
    private byte[] tokenBuf = new byte[2];

    /**
     * Reads a string whose first byte selects the encoding: 0 means len single-byte characters,
     * anything else means len UTF-16 units of two bytes each. pos is an in/out cursor that ends
     * past the flag byte and the bytes consumed, with the length clamped to what remains in
     * payload. For example, with pos {18}, a nonzero flag and len 5, bytes 19 to 28 are decoded
     * and pos becomes 29. A start outside payload returns an empty string and leaves pos
     * unchanged.
     */
    private String readString(int[] pos, int len) {
        String value;
        int i;
        if (pos[0] < 0 || pos[0] >= this.payload.length) {
            return "";
        }
        if (this.payload[pos[0]] == 0) {
            i = pos[0] + 1;
            pos[0] = i;
            len = available(i, len);
            value = TextEncoding.singleByte().decode(this.payload, i, len);
            pos[0] += len;
        } else {
            i = pos[0] + 1;
            pos[0] = i;
            // The byte count is clamped first and then halved, so an odd remainder drops its last
            // byte instead of splitting a character.
            len = available(i, len * 2) / 2;
            value = TextEncoding.utf16().decode(this.payload, i, len * 2);
            pos[0] += len * 2;
        }
        return value;
    }

    /**
     * Returns how many of len bytes starting at offset exist in payload, never negative; with a
     * 20-byte payload, (16, 10) gives 4, while (25, 10) or a negative len gives 0.
     */
    private int available(int offset, int len) {
        return Math.max(0, Math.min(len, this.payload.length - offset));
    }

    /**
     * Reads one conditional-format block that readStyle reaches through record 251. The block
     * holds the 251 body, a 240 header, segCount 242 segments each optionally followed by a 245
     * index list, and a closing 244 record holding the cell format. Whenever the next id is not
     * the expected one, the reader is stepped back and the method returns before the PivotFormat
     * is added to cacheFields, so only complete blocks are kept.
     */
    private void parseRecord() {
        fetchNextChunk();
        PivotFormat record = new PivotFormat(this.context.cacheFields);
        // Only the low four bits of the first byte form the state.
        record.state = (byte) (this.payload[0] & 0xFF & 0xF);
        ByteReader.readUShort(this.payload, 2);
        this.lastCode = this.reader.readId(this.tokenBuf);
        // Ids are masked to 16 bits before every comparison in this method.
        if ((this.lastCode & 0xFFFF) != 240) {
            this.reader.skipBytes(-2);
            return;
        }
        fetchNextChunk();
        CodingUnit header = new CodingUnit();
        record.tracker = header;
        header.dimension = this.payload[0];
        header.index = this.payload[1];
        header.setOptions(ByteReader.readUShort(this.payload, 2));
        int segCount = ByteReader.readUShort(this.payload, 6) & 0xFFFF;
        // The four range bytes are read only when the options mark a range and the body is exactly
        // 12 bytes long; otherwise the range fields are not set here.
        if (header.isRangeSet() && this.payload.length == 12) {
            int i = 8;
            header.rowStart = this.payload[i];
            header.rowEnd = this.payload[9];
            header.columnStart = this.payload[10];
            header.columnEnd = this.payload[11];
        }
        int i = 0;
        // Each segment must arrive as its own 242 record; a missing one ends the whole block
        // early.
        while (i < segCount) {
            this.lastCode = this.reader.readId(this.tokenBuf);
            if ((this.lastCode & 0xFFFF) != 242) {
                this.reader.skipBytes(-2);
                return;
            }
            fetchNextChunk();
            GroupEntry segment = new GroupEntry();
            CollectionUtils.INSTANCE.add(header.cells, segment);
            segment.setFlags(ByteReader.readUShort(this.payload, 0));
            segment.setIndex(ByteReader.readUShort(this.payload, 2));
            // A reference read here selects its items (the binary head keeps that bit apart).
            segment.setEnabled(true);
            segment.setSubtotalFlags(ByteReader.readUShort(this.payload, 4));
            // Number of ushort item indices expected in the following 245 record.
            int len = ByteReader.readUShort(this.payload, 6) & 0xFFFF;
            if (len > 0) {
                this.lastCode = this.reader.readId(this.tokenBuf);
                if ((this.lastCode & 0xFFFF) != 245) {
                    this.reader.skipBytes(-2);
                    return;
                }
                fetchNextChunk();
                int offset = 0;
                // Stops at len values or at the end of the 245 body, whichever comes first; with
                // len 3 and a 4-byte body only two indices are stored.
                for (int j = 0; j < len && offset + 1 < this.payload.length; j++) {
                    CollectionUtils.INSTANCE.add(segment.indices, Integer.valueOf(ByteReader.readUShort(this.payload, offset) & 0xFFFF));
                    offset += 2;
                }
            }
            i++;
        }
        this.lastCode = this.reader.readId(this.tokenBuf);
        if ((this.lastCode & 0xFFFF) != 244) {
            this.reader.skipBytes(-2);
            return;
        }
        fetchNextChunk();
        int[] cursorOrOffset = { 0 };
        // The cell format starts at the beginning of the 244 body and, once decoded, becomes both
        // a workbook differential format and the record's current format.
        TableStyleElement format = new TableStyleElement(this.table);
        if (this.payload != null) {
            readCellFormat(this.payload, cursorOrOffset, format);
            this.table.getDifferentialFormats().add(format);
            record.setCurrent(format);
        }
        this.context.cacheFields.add(record);
    }

    /**
     * Removes the entry for statement's stream from the session's "_SX_DB_CUR" storage on the
     * current dimension's root. It returns without change when the storage or the entry is absent.
     */
    private void releaseCursor(ChartHolder statement) {
        SettingsCache cursorId = session.currentDimension.getRoot().getStorage("_SX_DB_CUR");
        if (cursorId == null) {
            return;
        }
        String cursorKey = Keys.toKey(statement.streamId);
        if (cursorId.getEntry(cursorKey) == null) {
            return;
        }
        cursorId.removeEntry(cursorKey);
    }

    /**
     * Чтение массивов индексов элементов
     */
    private void readArrayData(boolean isFirst) {
        // Fills rowLayouts on the first call with listCount entries, or items on later calls with
        // altListCount entries. Each entry holds colsA or colsB plus four signed shorts, and an
        // entry that does not fit in the rest of the body is finished from the start of a
        // following record with id 60.
        fetchNextChunk();
        int total = isFirst ? this.listCount : this.altListCount;
        int type = isFirst ? this.colsA : this.colsB;
        // Example: colsA 2 gives 6 shorts, 12 bytes per entry; in a 100-byte body the ninth entry
        // starts at 96, so two shorts come from this body and four from the 60 record.
        int i = type + 4;
        // The list is replaced, not appended to, so each 181 record after the first replaces the
        // items list.
        ArrayList list = isFirst ? (this.context.rowLayouts = new ArrayList<>(total)) : (this.context.items = new ArrayList<>(total));
        int offset = 0;
        for (int j = 0; j < total; j++) {
            if (offset + 2 * i > this.payload.length) {
                // массив продолжается в следующей записи
                int[] programs = new int[i];
                CollectionUtils.INSTANCE.add(list, programs);
                int k;
                // Copies as many shorts as this body still holds; k keeps the count so the
                // continuation loop resumes at the right slot.
                for (k = 0; k < i && offset + 1 < this.payload.length; k++) {
                    programs[k] = ByteReader.readShort(this.payload, offset);
                    offset += 2;
                }
                this.lastCode = this.reader.readId(this.tokenBuf);
                // Without the continuation record the entry keeps zeros in its unread slots and
                // the whole list read ends.
                if ((this.lastCode & 0xFFFF) != 60) {
                    this.reader.skipBytes(-2);
                    return;
                }
                fetchNextChunk();
                offset = 0;
                while (k < i && offset + 1 < this.payload.length) {
                    programs[k] = ByteReader.readShort(this.payload, offset);
                    offset += 2;
                    k++;
                }
                // When the continuation is used up exactly and a new 181 record follows, the
                // method stops so the parse loop handles that record; the remaining entries of
                // this list are not created.
                if (offset == this.payload.length && (this.reader.readId(this.tokenBuf) & 0xFFFF) == 181) {
                    this.reader.skipBytes(-2);
                    return;
                }
                continue;
            }
            // An entry that fits is read in full from the current body.
            int[] program2 = new int[i];
            CollectionUtils.INSTANCE.add(list, program2);
            int l = 0;
            while (l < i && offset + 1 < this.payload.length) {
                program2[l] = ByteReader.readShort(this.payload, offset);
                l++;
                offset += 2;
            }
        }
    }

    /**
     * Чтение описания формата ячейки
     */
    private void readCellFormat(byte[] data, int[] pos, TableStyleElement fmt) {
        // Decodes a cell format at pos[0]: a 32-bit flag word and a 16-bit word, then optional
        // blocks for number format, font, alignment, borders, fill and protection, each present
        // when its bit from 0x2000000 to 0x40000000 is set. The blocks take 2 (or a variable
        // length in extended form), 118, 8, 8, 4 and 2 bytes and are read strictly in this order.
        // In the low bits of flags a set bit means the property is not given. A zero flag word
        // returns at once with pos[0] untouched; otherwise pos[0] receives the end offset.
        int value;
        String text;
        int offset = pos[0];
        long flags = ByteReader.readUInt(data, offset);
        int flag7 = ByteReader.readUShort(data, offset + 4);
        // Bit 0 of the first byte after the flag word selects the extended number-format layout,
        // which carries a string instead of a one-byte index.
        boolean hasExt = (data[4 + offset] & 0xFF & 1) != 0;
        offset += 6;
        if ((flags & 0xFFFFFFFFL) == 0L) return;
        if ((0x2000000L & (flags & 0xFFFFFFFFL)) != 0L) {
            int len;
            if (!hasExt) {
                // In the short layout the index is the second byte of the block.
                value = data[offset + 1] & 0xFF;
                // Only the first entry with a matching index is used; a null or empty format
                // string leaves the string unset, while the index is stored in every case.
                for (len = 0; len < this.table.getNumberFormats().size(); len++) {
                    FormatEntry info = this.table.getNumberFormats().get(len);
                    if (info.getIndex() == value) {
                        if (info.getFormatString() != null && !"".equals(info.getFormatString())) {
                            fmt.setFormatString(info.getFormatString());
                        }
                        break;
                    }
                }
                fmt.setFormatIndex(value);
                offset += 2;
            } else {
                // The extended layout holds a marker short, then the character count, then a
                // flagged string read through readString; a marker or count of zero or less ends
                // the block after the shorts read so far.
                value = ByteReader.readShort(this.payload, offset);
                offset += 2;
                if (value > 0) {
                    value = ByteReader.readShort(this.payload, offset);
                    offset += 2;
                    if (value > 0) {
                        pos[0] = offset;
                        text = readString(pos, value);
                        fmt.setFormatString(text);
                        offset = pos[0];
                    }
                }
            }
        }
        if ((0x4000000 & (flags & 0xFFFFFFFFL)) != 0L) {
            // Свойства шрифта
            boolean hasEscapement = ByteReader.readInt(data, offset + 92) == 0;
            boolean hasUnderline = ByteReader.readInt(data, offset + 96) == 0;
            boolean hasWeight = ByteReader.readInt(data, offset + 100) == 0;
            boolean hasItalic = (data[88 + offset] & 0xFF & 2) == 0;
            boolean hasStrikeout = (data[88 + offset] & 0xFF & 128) == 0;
            int size = ByteReader.readInt(data, offset + 64);
            // The size is stored twenty times larger, so 220 becomes 11; -1 means no size.
            if (size != -1) fmt.getFont().setSize((short)(size / 20));
            if (hasItalic) fmt.getFont().setItalic((data[68 + offset] & 0xFF & 2) != 0);
            if (hasWeight) fmt.getFont().setWeight(ByteReader.readUShort(data, offset + 72) & 0xFFFF);
            if (hasStrikeout) fmt.getFont().setStrikeout((data[68 + offset] & 0xFF & 128) != 0);
            // Escapement 1 sets superscript and 2 sets subscript; 0 and any other value leave the
            // font unchanged.
            if (hasEscapement) {
                value = ByteReader.readShort(data, offset + 74);
                switch (value) {
                    case 0:
                        break;
                    case 1:
                        fmt.getFont().setSuperscript(true);
                        break;
                    case 2:
                        fmt.getFont().setSubscript(true);
                }
            }
            if (hasUnderline) {
                // Underline codes 0, 1 and 2 keep their value, while 33 and 34 map to 3 and 4; any
                // other code is ignored.
                value = data[76 + offset];
                switch (value) {
                    case 0:
                        fmt.getFont().setUnderline(0);
                        break;
                    case 1:
                        fmt.getFont().setUnderline(1);
                        break;
                    case 2:
                        fmt.getFont().setUnderline(2);
                        break;
                    case 33:
                        fmt.getFont().setUnderline(3);
                        break;
                    case 34:
                        fmt.getFont().setUnderline(4);
                }
            }
            // The color is a palette index; -1 means no color.
            value = ByteReader.readInt(data, offset + 80);
            if (value != -1) fmt.getFont().setColor(this.table.getPalette().getColor(value));
            offset += 118;
        }
        if ((0x8000000 & (flags & 0xFFFFFFFFL)) != 0L) {
            //Выравнивание
            if ((1L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setHorizontalAlignment(IndexConverter.toHorizontalAlignment(data[offset] & 0xFF & 7));
            if ((2L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setVerticalAlignment(IndexConverter.toVerticalAlignment((data[offset] & 0xFF & 112) >> 4));
            if ((4L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setWrapText((data[offset] & 0xFF & 8) != 0);
            if ((8L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setRotation(data[1 + offset]);
            if ((32L & (flags & 0xFFFFFFFFL)) == 0L) {
                // The indent comes from the low nibble of byte 2 unless byte 4 is not 0xFF; byte 2
                // = 0x13 with byte 4 = 0xFF gives 3, and byte 4 = 5 gives 5.
                value = data[offset + 2] & 0xFF & 0xF;
                int value2 = data[4 + offset] & 0xFF;
                fmt.setIndent (value2 != 0xFF ? value2 : value);
            }
            if ((64L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setShrinkToFit((data[offset + 2] & 0xFF & 16) != 0);
            if ((0x80000000L & (flags & 0xFFFFFFFFL)) == 0L) {
                // Reading order is the top two bits of byte 2; value 3 is not mapped.
                switch ((data[2 + offset] & 0xFF & 192) >> 6) {
                    case 0: fmt.setReadingOrder(0);
                        break;
                    case 1: fmt.setReadingOrder(1);
                        break;
                    case 2: fmt.setReadingOrder(2);
                }
            }
            offset += 8;
        }
        if ((0x10000000 & (flags & 0xFFFFFFFFL)) != 0L) {
            //Границы
            if ((4 & (flag7 & 0xFFFF)) != 0) fmt.getBorders().applied = true;
            // temp1 holds four 4-bit styles for sides 1, 2, 4 and 8, starting from the low nibble;
            // 0x1234 gives styles 4, 3, 2 and 1.
            int temp1 = ByteReader.readUShort(data, offset);
            // This word packs 7-bit palette indices for sides 1 and 2 in bits 0-6 and 7-13, and
            // the diagonal presence bits in 14 and 15.
            long temp2 = ByteReader.readUShort(data, offset +  2) & 0xFFFF;
            if ((0x400 & (flags & 0xFFFFFFFFL)) == 0L) {
                fmt.getBorders().getSide(1).setStyle(temp1 & 0xFFFF & 0xF);
                fmt.getBorders().getSide(1).setColor(this.table.getPalette().getColor((int)((temp2 & 0xFFFFFFFFL) & 0x7F)));
            }
            if ((0x800 & (flags & 0xFFFFFFFFL)) == 0L) {
                fmt.getBorders().getSide(2).setStyle((temp1 & 0xFFFF & 0xF0) >> 4);
                fmt.getBorders().getSide(2).setColor(this.table.getPalette().getColor ((int)(((temp2 & 0xFFFFFFFFL) & 0x3F80) >> 7)));
            }
            boolean diagonalDownSet = (temp2 & 0xFFFFFFFFL & 0x4000) != 0L;
            boolean diagonalUpSet = (temp2 & 0xFFFFFFFFL & 0x8000) != 0L;
            // The next 32-bit word packs colors for sides 4 and 8 in bits 0-6 and 7-13, then one
            // diagonal color in bits 14-20 and one diagonal style in bits 21-24.
            temp2 = ByteReader.readUInt(data, offset + 4);
            if ((0x1000 & (flags & 0xFFFFFFFFL)) == 0L) {
                fmt.getBorders().getSide(4).setStyle((temp1 & 0xFFFF & 0xF00) >> 8);
                fmt.getBorders().getSide(4).setColor(this.table.getPalette().getColor((int)((temp2 & 0xFFFFFFFFL) & 0x7F)));
            }
            if ((0x2000 & (flags & 0xFFFFFFFFL)) == 0L) {
                fmt.getBorders().getSide(8).setStyle ((temp1 & 0xFFFF & 0xF000) >> 12);
                fmt.getBorders().getSide(8).setColor(this.table.getPalette().getColor((int)(((temp2 & 0xFFFFFFFFL) & 0x3F80) >> 7)));
            }
            // Sides 16 and 32 share that color and style and are set only when the mask bit is
            // clear and the matching presence bit was set; 0x00604000 gives style 3 and palette
            // index 1.
            if ((0x4000 & (flags & 0xFFFFFFFFL)) == 0L && diagonalDownSet) {
                fmt.getBorders().getSide(16).setStyle((int)(((temp2 & 0xFFFFFFFFL) & 0x1E00000) >> 21));
                fmt.getBorders().getSide(16).setColor(this.table.getPalette().getColor((int)(((temp2 & 0xFFFFFFFFL) & 0x1FC000) >> 14)));
            }
            if ((0x8000 & (flags & 0xFFFFFFFFL)) == 0L && diagonalUpSet) {
                fmt.getBorders().getSide(32).setStyle((int)(((temp2 & 0xFFFFFFFFL) & 0x1E00000) >> 21));
                fmt.getBorders().getSide(32).setColor(this.table.getPalette().getColor((int)(((temp2 & 0xFFFFFFFFL) & 0x1FC000) >> 14)));
            }
            offset += 8;
        }
        if ((0x20000000L & (flags & 0xFFFFFFFFL)) != 0L) {
            //Заливка
            if ((0x10000L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setFillPattern (((data[1 + offset] & 0xFF) >> 2));
            if ((0x20000L & (flags & 0xFFFFFFFFL)) == 0L) {
                // The foreground color is the low 7 bits of byte 2, and the background color is
                // bits 7-13 of the ushort at byte 2.
                value = data[offset + 2] & 0xFF & 0x7F;
                fmt.setForegroundColor(this.table.getPalette().getColor(value));
            }
            if ((0x40000L & (flags & 0xFFFFFFFFL)) == 0L) {
                value = (ByteReader.readUShort(data, offset + 2) & 0xFFFF & 0x3F80) >> 7;
                fmt.setBackgroundColor(this.table.getPalette().getColor(value));
            }
            offset += 4;
        }
        if ((0x40000000L & (flags & 0xFFFFFFFFL)) != 0L) {
            //Защищенность
            if ((0x100L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setLocked((data[offset] & 0xFF & 1) != 0);
            if ((0x200L & (flags & 0xFFFFFFFFL)) == 0L) fmt.setHidden((data[offset] & 0xFF & 2) != 0);
            offset += 2;
        }
        pos[0] = offset;
    }

    /**
     * Чтение двухбайтовой строки
     */
    private String readRawString(int[] pos, int len) {
        // Reads len two-byte characters at pos[0] with no leading flag byte, unlike readString,
        // clamping to the payload end and advancing pos[0] by the bytes decoded.
        len = available(pos[0], len * 2) / 2;
        String value = TextEncoding.utf16().decode(this.payload, pos[0], len * 2);
        pos[0] += len * 2;
        return value;
    }

    /**
     * Чтение дополнительной записи
     */
    private void readSubRecord() {
        // Handles record 2148, whose byte 4 selects a category and byte 5 a subtype; each body
        // read here, minus its first four bytes, is also kept in context.pictures. Category 0
        // carries the caption format or the auto-fit flag. Category 23 subtype 0 names a field and
        // expects a second 2148 record that sets its state. Category 29 subtype 56 selects a field
        // whose count a later subtype 60 record sets.
        Attributes source;
        fetchNextChunk();
        // A body shorter than four bytes makes this length negative, and the allocation throws.
        byte[] data = new byte[this.payload.length - 4];
        System.arraycopy(this.payload, 4, data, 0, data.length);
        this.context.pictures.add(data);
        if (this.payload[4] == 0) {
            if (this.payload[5] == 30) {
                int headerLen = ByteReader.readShort(this.payload, 14);
                if (headerLen > 0) {
                    int[] posHeader = {16};
                    this.context.setCaptionFormat(readRawString(posHeader, headerLen));
                }
            } else if (this.payload[5] == 2) {
                boolean autoFit = false;
                // Bit value 4 of byte 7 set means auto-fit is off; clear means on.
                if ((this.payload[7] & 0xFF & 4) != 0) {
                    autoFit = false;
                } else {
                    autoFit = true;
                }
                this.context.setAutoFitFlag(autoFit);
            }
        } else if (this.payload[4] == 23) {
            source = null;
            if (this.payload[5] == 0) {
                // The field name is a flagged string at 14 whose character count is the short at
                // 12; a count of zero or less leaves source null, so the follow-up record is still
                // kept but changes no field.
                int fieldNameLen = ByteReader.readShort(this.payload, 12);
                if (fieldNameLen > 0) {
                    int[] posFieldName = {14};
                    String fieldName = readString(posFieldName, fieldNameLen);
                    source = this.context.getSourceCache().findField(fieldName);
                }
            } else {
                return;
            }
            this.lastCode = this.reader.readId(this.tokenBuf);
            // This id is compared without masking, unlike the 16-bit checks in parseRecord.
            if (this.lastCode != 2148) {
                this.reader.skipBytes(-2);
                return;
            }
            fetchNextChunk();
            byte[] data2 = new byte[this.payload.length - 4];
            System.arraycopy(this.payload, 4, data2, 0, data2.length);
            this.context.pictures.add(data2);
            if (this.payload[5] == 25 && source != null) {
                // In the follow-up, bit value 32 of byte 6 disables the field and bit value 8
                // highlights it; both properties are assigned either way.
                if ((this.payload[6] & 0xFF & 32) != 0) {
                    source.setEnabled (false);
                } else {
                    source.setEnabled (true);
                }
                if ((this.payload[6] & 0xFF & 8) != 0) {
                    source.setHighlighted(true);
                } else {
                    source.setHighlighted(false);
                }
            }
        } else if (this.payload[4] == 29) {
            if (this.payload[5] == 56) {
                // The int at offset 6 indexes the source cache directly.
                int targetField = ByteReader.readInt(this.payload, 6);
                this.context.formulaFieldList = this.context.getSourceCache().getItem(targetField);
            } else if (this.payload[5] == 60) {
                // The count arrives as a double at offset 26 and is truncated, so 12.9 becomes 12;
                // it is dropped when no subtype-56 record selected a field first.
                double value = ByteReader.readDouble(this.payload, 26);
                if (this.context.formulaFieldList != null) {
                    this.context.formulaFieldList.setCount((int) value);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Чтение списка полей
     */
    private void readRows(boolean isStart) {
        // The first 180 record goes to row fields when colsA is nonzero; every other one,
        // including the first when colsA is 0, goes to column fields.
        fetchNextChunk();
        ItemList8 collection;
        if (isStart && this.colsA != 0) {
            collection = this.context.getRowFields();
        } else {
            collection = this.context.getColumnFields();
        }
        int pos = 0;
        // Each signed short is a field index; a 5-byte body yields two ids and its last byte is
        // ignored.
        while (pos + 1 < this.payload.length) {
            short refId = ByteReader.readShort(this.payload, pos);
            // Negative ids refer to the synthetic field from readHeader, which exists only when
            // nodeCount exceeded 1; its axis follows the collection it joins.
            if (refId < 0) {
                //Искусственное поле
                collection.addItem(lastNode);
                lastNode.axis = collection.getAxis();
            } else {
                collection.addItem(this.context.getSourceCache().getItem(refId));
            }
            pos += 2;
        }
    }

    /**
     * Чтение именованной записи
     */
    private void readDefinedName() {
        // Stores the 14 bytes at offsets 2 to 15 unchanged, then a flagged name whose length is
        // the short at 16, then a flags ushort right after the name. A single-byte name of 4
        // characters puts its flag byte at 18 and its characters at 19 to 22, so the flags are
        // read at 23. The record replaces any earlier cacheRecordsPool.
        fetchNextChunk();
        DefinedName var = new DefinedName();
        this.context.cacheRecordsPool = var;
        var.headerBytes = new byte[14];
        System.arraycopy(this.payload, 2, var.headerBytes, 0, 14);
        short nameLen = ByteReader.readShort(this.payload, 16);
        int[] namePos = { 18 };
        String name = readString(namePos, nameLen);
        var.name = name;
        int nameEnd = namePos[0];
        var.flags = ByteReader.readUShort(this.payload, nameEnd);
    }

    /**
     * Чтение флагов, автоформата и имени
     */
    private void readRowHeight() {
        // Fills the existing captionText with the flags int at 8 and the report format at 12, then
        // reads a grand total name at 16 whose length is the short at 14; a length of zero or less
        // leaves grandTotalName unchanged.
        fetchNextChunk();
        CaptionInfo info = this.context.captionText;
        info.flags = ByteReader.readInt(this.payload, 8);
        info.setReportFormat(ByteReader.readUShort(this.payload, 12));
        short strLen = ByteReader.readShort(this.payload, 14);
        if (strLen > 0) {
            int[] ofs = {16};
            this.context.grandTotalName = readString(ofs, strLen);
        }
    }
    /**
     * Сохранение записей без разбора
     */
    private void readContinuation() {
        // Keeps the current record and the ones after it unparsed in context.cacheRecords until an
        // id of 10, 176 or 574 is met; the final step back leaves that id for the caller. The
        // first element is rebuilt with a four-byte prefix, two bytes from lastCode and two from
        // the body length, because its id was already read and its body already fetched. Later
        // elements are whatever appendChunk leaves in payload.
        byte[] data = new byte[this.payload.length + 4];
        // Only the first two bytes of ByteReader's encoding of the int are copied; parse sets
        // lastCode to 176 beforehand, so the first saved record carries that id.
        System.arraycopy(ByteReader.intToBytes(this.lastCode), 0, data, 0, 2);
        System.arraycopy(ByteReader.shortToBytes((short)this.payload.length), 0, data, 2, 2);
        System.arraycopy(this.payload, 0, data, 4, this.payload.length);
        ArrayList cursor = new ArrayList<>();
        CollectionUtils.INSTANCE.add(cursor, data);
        this.context.cacheRecords = cursor;
        while ((this.lastCode = this.reader.readId(this.tokenBuf)) != 10
                && this.lastCode != 176
                && this.lastCode != 574) {
            appendChunk();
            CollectionUtils.INSTANCE.add(cursor, this.payload);
        }
        this.reader.skipBytes(-2);
    }

    /**
     * Обработка заголовка отчета
     */
    private boolean readHeader() {
        // Reads the report header and returns false when the referenced cache exists but its kind
        // is neither 1 nor 4. Such a cache is detached and its cursor entry released, and parse
        // then keeps the rest of the report raw. An index past the cache count attaches nothing
        // and still returns true. The fixed part holds ranges at 0 to 12, the cache index at 14,
        // counts and widths at 24 to 34, options and format at 36 and 38, and caption and title
        // lengths at 40 and 42.
        fetchNextChunk();
        int cursorIndex = ByteReader.readUShort(this.payload, 14) & 0xFFFF;
        boolean noCursor = false;
        if (this.table.getPivotCaches().getCount() > 0
                && cursorIndex < this.table.getPivotCaches().getCount()) {
            ChartHolder statement= this.table.getPivotCaches().getTableAt(cursorIndex);
            byte type= statement.getKind();
            if (type !=1 && type !=4) {
                new Updater().detach(statement, this.host, this.session);
                releaseCursor(statement);
                noCursor = true;
            } else {
                new Updater().attach (statement, this.host, this.session);
                this.context.dataSource = statement;
            }
        }
        // These defaults are set on every path, before the body fields are read.
        this.context.showRows = true;
        this.context.showColumns = true;
        this.context.readOnly = false;
        this.context.hasFilter = false;
        this.context.firstRow = ByteReader.readUShort(this.payload, 0) & 0xFFFF;
        this.context.lastRow = ByteReader.readUShort(this.payload, 2) & 0xFFFF;
        // Columns are single bytes, while rows are ushorts.
        this.context.firstColumn = this.payload[4] & 0xFF;
        this.context.lastColumn = this.payload[6] & 0xFF;
        this.context.headerRow = ByteReader.readUShort(this.payload, 8) & 0xFFFF;
        this.context.bodyRow = ByteReader.readUShort(this.payload, 10) & 0xFFFF;
        this.context.bodyColumn = this.payload[12] & 0xFF;
        this.colsA = ByteReader.readUShort(this.payload, 24) & 0xFFFF;
        this.colsB = ByteReader.readUShort(this.payload, 26) & 0xFFFF;
        ByteReader.readUShort(this.payload, 28);
        this.nodeCount = ByteReader.readUShort(this.payload, 30) & 0xFFFF;
        this.listCount = ByteReader.readUShort(this.payload, 32) & 0xFFFF;
        this.altListCount = ByteReader.readUShort(this.payload, 34) & 0xFFFF;
        this.context.fieldSets.options = ByteReader.readUShort(this.payload, 36);
        this.context.captionText.setReportFormat(ByteReader.readShort(this.payload, 38));
        int sz = ByteReader.readUShort(this.payload, 40);
        int rez2 = ByteReader.readUShort(this.payload, 42);
        int index;
        int offset;
        // The caption has a flag byte at 44. For flag 0, each byte goes to the even position of a
        // two-byte unit with the other byte zero and is decoded by the same UTF-16 decoder. With
        // sz 5 the caption uses bytes 45 to 49 and the title flag sits at 50; with a nonzero flag
        // it uses 45 to 54 and the title flag sits at 55.
        if (this.payload[44] == 0) {
            index = sz & 0xFFFF;
            byte[] buf = new byte[index * 2];
            for (offset = 0; offset < index && 45 + offset < this.payload.length; offset++)
                buf[offset * 2] = this.payload[(45 + offset)];
            this.context.captionText.label = TextEncoding.utf16().decode(buf, 0, buf.length);
            index = 44 + (index + 1);
        } else {
            this.context.captionText.label = TextEncoding.utf16().decode(this.payload, 45, available(45, (sz & 0xFFFF) * 2) / 2 * 2);
            index = 44 + ((sz & 0xFFFF) * 2 + 1);
        }
        // A title flag past the end gives an empty title; otherwise the title is single-byte or
        // UTF-16 like the caption, clamped to the payload.
        if (index >= this.payload.length) {
            this.context.fieldSets.title = "";
        } else if (this.payload[index] == 0) {
            this.context.fieldSets.title = TextEncoding.singleByte().decode(this.payload, index + 1, available(index + 1, rez2 & 0xFFFF));
        } else {
            this.context.fieldSets.title = TextEncoding.utf16().decode(this.payload, index + 1, available(index + 1, (rez2 & 0xFFFF) * 2) / 2 * 2);
        }
        // The synthetic field has index -2, belongs to the source cache, is its own anchorRow and
        // becomes the report's formulaField.
        if (this.nodeCount > 1) {
            this.lastNode = new Attributes();
            this.lastNode.index = -2;
            this.lastNode.list = (this.lastNode.model = this.context).getSourceCache();
            this.lastNode.anchorRow = this.lastNode;
            this.context.formulaField = this.lastNode;
        }
        return !noCursor;
    }
    /**
     * Обработка общего описания формата
     */
    private void readStyle() {
        // Reads counts, flags and six optional flagged strings, each following the previous one
        // and absent when its length is -1. When formatCount plus selectCount is zero, nothing
        // more is consumed. Otherwise records are gathered until id 10 or 176: 251 starts a
        // parseRecord block, 574 and 2050 end the loop, and any other record is appended raw to
        // records. The final step back leaves the ending id for parse, so a 2050 then goes to
        // readDefinedName.
        fetchNextChunk();
        StyleRecord sheet = this.context.styleRecord;
        sheet.formatCount = ByteReader.readShort(this.payload, 0);
        short headerLen = ByteReader.readShort(this.payload, 2);
        short footerLen = ByteReader.readShort(this.payload, 4);
        short titleLen = ByteReader.readShort(this.payload, 6);
        sheet.selectCount = ByteReader.readShort(this.payload, 8);
        sheet.flags = ByteReader.readUShort(this.payload, 14);
        sheet.options = ByteReader.readUShort(this.payload, 16);
        short paperOrientationLen = ByteReader.readShort(this.payload, 18);
        short pageNumberLen = ByteReader.readShort(this.payload, 20);
        short customOrientationLen = ByteReader.readShort(this.payload, 22);
        int offset = 24;
        // The first string starts at 24 and each later one starts where readString left the
        // previous one; a header of 3 single-byte characters ends at 28, where the footer starts.
        if (headerLen != -1) {
            int[] offset0 = { 24 };
            sheet.header = readString(offset0, headerLen);
            offset = offset0[0];
        }
        if (footerLen != -1) {
            int[] offset0 = { offset };
            sheet.footer = readString(offset0, footerLen);
            offset = offset0[0];
        }
        if (titleLen != -1) {
            int[] offset0 = { offset };
            sheet.title = readString(offset0, titleLen);
            offset = offset0[0];
        }
        if (paperOrientationLen != -1) {
            int[] offset0 = { offset };
            sheet.paperOrientation = readString(offset0, paperOrientationLen);
            offset = offset0[0];
        }
        if (pageNumberLen != -1) {
            int[] offset0 = { offset };
            sheet.pageNumber = readString(offset0, pageNumberLen);
            offset = offset0[0];
        }
        if (customOrientationLen != -1) {
            int[] offset0 = { offset };
            sheet.customOrientation = readString(offset0, customOrientationLen);
            int sizePos = offset0[0];
        }
        if ((sheet.formatCount + sheet.selectCount) == 0) return;
        ArrayList list = sheet.records = new ArrayList<>();
        while ((this.lastCode = this.reader.readId(this.tokenBuf)) != 10
                && this.lastCode != 176) {
            // parseRecord may step back over an id it did not expect, and the loop then reads that
            // id again here.
            if (this.lastCode == 251) {
                parseRecord();
            } else if (this.lastCode == 574 || this.lastCode == 2050)
                break;
            else {
                appendChunk();
                CollectionUtils.INSTANCE.add(list, this.payload);
            }
        }
        this.reader.skipBytes(-2);
    }

    /**
     * Обработка списка ссылок на поля
     */
    private void readColumnBreaks() {
        // Each 6-byte entry holds a field index, a signed item index and an object id. The field
        // joins the page fields with a new LinkInfo, and the object id is marked on the sheet's
        // objects. A 14-byte body yields two entries, and its last two bytes are ignored.
        fetchNextChunk();
        int offset = 0;
        while (offset + 5 < this.payload.length) {
            int refId = ByteReader.readUShort(this.payload, offset) & 0xFFFF;
            Attributes source = this.context.getSourceCache().getItem(refId);
            this.context.getPageFields().addItem(source);
            source.linkInfo = new LinkInfo(source);
            source.linkInfo.itemIndex = ByteReader.readShort(this.payload, (offset + 2));
            int actualRefId = ByteReader.readUShort(this.payload, (offset + 4)) & 0xFFFF;
            this.host.getObjects().mark(actualRefId);
            offset += 6;
        }
    }

    /**
     * Обработка поля данных
     */
    private void readFormulaCell() {
        // Adds a data field to the column grid, with its index taken from the grid size before the
        // add, anchored on the source field at offset 0. Its CellFormula takes the function code
        // from byte 2, the display format from byte 4, and the base field, base item and
        // number-format index from offsets 6, 8 and 10. A name is read at 12 unless that ushort is
        // 0xFFFF.
        fetchNextChunk();
        ItemList8 rows = this.context.getColumnGrid();
        Attributes newRow = new Attributes();
        newRow.list = rows;
        newRow.setIndex(rows.size());
        rows.addItem(newRow);
        int refId = ByteReader.readUShort(this.payload, 0) & 0xFFFF;
        newRow.anchorRow = this.context.getSourceCache().getItem(refId);
        CellFormula cf = new CellFormula();
        newRow.cellFormula = cf;
        cf.row = newRow;
        // A code outside 0 to 10 leaves function unassigned here.
        switch (this.payload[2]) {
            case 0:
                cf.function = 0;
                break;
            case 1:
                cf.function = 1;
                break;
            case 2:
                cf.function = 2;
                break;
            case 3:
                cf.function = 3;
                break;
            case 4:
                cf.function = 4;
                break;
            case 5:
                cf.function = 5;
                break;
            case 6:
                cf.function = 6;
                break;
            case 7:
                cf.function = 7;
                break;
            case 8:
                cf.function = 8;
                break;
            case 9:
                cf.function = 9;
                break;
            case 10:
                cf.function = 10;
        }
        cf.displayFormat = this.payload[4] & 0xFF;
        cf.baseField = ByteReader.readShort(this.payload, 6);
        cf.baseItem = ByteReader.readShort(this.payload, 8);
        cf.formatIndex = ByteReader.readShort(this.payload, 10);
        cf.format= this.table.getNumberFormat(cf.formatIndex);
        if (ByteReader.readUShort(this.payload, 12) != 65535)
            cf.name= StringCodec.readString(this.payload, 12);
        // When the synthetic field exists, it gains one item per data field, linked to it and
        // sharing its index; a grid holding two fields before this record gives index 2 to both.
        if (this.lastNode != null) {
            ColumnEntry cell = new ColumnEntry(this.lastNode.items);
            this.lastNode.items.addItem(cell);
            cell.setIndex(newRow.getIndex());
            cell.link = newRow;
        }
    }

    /**
     * Обработка описания поля
     */
    private void readRowData() {
        // Appends a cache field whose index is the source cache size before the add, linked to the
        // data source's column info at the same position when one exists. Byte 0 gives the axis
        // and data-axis flag, offset 6 the number of 178 item records that follow, and offset 8 an
        // optional alias. An optional 256 record then supplies sort, show and number-format
        // settings and a subtotal name.
        Attributes newRow = new Attributes(this.context.getSourceCache());
        newRow.model = this.context;
        newRow.index = this.context.getSourceCache().size();
        if (this.context.dataSource != null
                && this.context.dataSource.fields != null
                && newRow.index < this.context.dataSource.fields.size())
            newRow.columnInfo = (ColumnInfo)this.context.dataSource.fields.get(this.context.getSourceCache().size());
        this.context.getSourceCache().addItem(newRow);
        fetchNextChunk();
        ByteReader.readUShort(this.payload, 2);
        newRow.setDataAxis(((this.payload[0] & 0xFF & 8) != 0));
        int index = this.payload[0] & 0xFF & 0xF;
        // The lowest set bit of the nibble wins; byte 0 = 0x0A sets bits 2 and 8, giving axis 2
        // with the data-axis flag also on.
        if ((index & 0x1) != 0) {
            newRow.axis = 1;
        } else if ((index & 0x2) != 0) {
            newRow.axis = 2;
        } else if ((index & 0x4) != 0) {
            newRow.axis = 4;
        } else if ((index & 0x8) != 0) {
            newRow.axis = 8;
        }
        newRow.mask.bits = ByteReader.readUShort(this.payload, 4);
        int colCount = ByteReader.readUShort(this.payload, 6) & 0xFFFF;
        int rowNamePtr = ByteReader.readUShort(this.payload, 8) & 0xFFFF;
        if (rowNamePtr != 65535)
            newRow.setAlias(StringCodec.readString(this.payload, 8));
        // Item records end early, with the reader stepped back, at the first id other than 178;
        // only items whose first byte is 0 are stored.
        for (int i = 0; i < colCount; i++) {
            this.lastCode = this.reader.readId(this.tokenBuf);
            if ((this.lastCode & 0xFFFF) != 178) {
                this.reader.skipBytes(-2);
                break;
            }
            fetchNextChunk();
            if (this.payload[0] == 0) {
                ColumnEntry cell = new ColumnEntry(newRow.getItems());
                newRow.getItems().addItem(cell);
                cell.flags = ByteReader.readUShort(this.payload, 2);
                cell.setIndex(ByteReader.readUShort(this.payload, 4));
                // A hidden item also hides the column-info value at its index, when that index is
                // in range.
                if (cell.isHidden()
                        && newRow.columnInfo != null
                        && cell.getIndex() >= 0
                        && cell.getIndex() < newRow.columnInfo.values.size())
                    ((CellValue)newRow.columnInfo.values.get(cell.getIndex())).hidden = true;
                int refId = ByteReader.readUShort(this.payload, 6) & 0xFFFF;
                if (refId != 65535)
                    cell.name = StringCodec.readString(this.payload, 6);
            }
        }
        this.lastCode = this.reader.readId(this.tokenBuf);
        // Without a 256 record the field's format is left as it was.
        if ((this.lastCode & 0xFFFF) != 256) {
            this.reader.skipBytes(-2);
            return;
        }
        fetchNextChunk();
        FieldFormat fi = newRow.format;
        fi.options = ByteReader.readUShort(this.payload, 0);
        fi.flags = this.payload[2];
        fi.showCount = this.payload[3] & 0xFF;
        fi.sortField = ByteReader.readShort(this.payload, 4);
        fi.showField = ByteReader.readShort(this.payload, 6);
        fi.formatIndex = ByteReader.readShort(this.payload, 8);
        fi.format = this.table.getNumberFormat(fi.formatIndex);
        if (this.payload.length > 10) {
            short len = ByteReader.readShort(this.payload, 10);
            if (len != -1) {
                // When the length fits, the name is read as single-byte characters from 21 and
                // widened as in readHeader; len 3 in a 24-byte body reads bytes 21 to 23.
                // Otherwise it is read as clamped UTF-16 from 20, so any negative length other
                // than -1 yields an empty name.
                if (len >= 0 && len + 21 <= this.payload.length) {
                    byte[] str = new byte[len * 2];
                    for (int i = 0; i < len; i++)
                        str[i * 2] = this.payload[i + 21];
                    fi.subtotalName = TextEncoding.utf16().decode(str, 0, str.length);
                    // A leading '?' is replaced by the field alias, so alias "Sales" with the name
                    // "? Total" gives "Sales Total".
                    if (fi.subtotalName.length() > 0 && fi.subtotalName.charAt(0) == '?')
                        fi.subtotalName = newRow.getAlias() + fi.subtotalName.substring(1);
                    return;
                }
                fi.subtotalName = TextEncoding.utf16().decode(this.payload, 20, available(20, len * 2) / 2 * 2);
            }
        }
    }

    /**
     * Получение следующего блока данных
     */
    private void fetchNextChunk() {
        // Lets the session read the body of the record whose id was just read, and makes its data
        // the new payload in place of the previous one.
        this.session.readRecordBody(this.reader);
        this.payload = this.session.getData();
        this.session.getSize();
    }

    /**
     * Добавление записей к текущей
     */
    private void appendChunk() {
        // Passes the 16-bit id of the record just read so the session can add it to its data;
        // payload then refers to whatever getData returns, which readContinuation and readStyle
        // store directly.
        this.session.appendRecord(this.reader, this.lastCode & 0xFFFF);
        this.payload = this.session.getData();
    }

    void parse(Workbook4 table, Sheet db, Session session, RecordStream reader) {
        // The report is created and registered with the sheet before anything is read, so a partly
        // decoded report still stays in the list.
        this.host = db;
        this.table = table;
        this.reader = reader;
        this.session = session;
        this.context = new PivotTable(db.getReports());
        this.context.valid = true;
        db.getReports().add(this.context);
        // When the header rejects its cache, the rest of the report is stored raw and no other
        // reader runs.
        if (!readHeader()) {
            this.lastCode = 176;
            readContinuation();
            return;
        }
        // The first 180 and 181 records are routed differently from later ones, so these flags
        // record whether each has been seen.
        boolean firstRowGroup = true;
        boolean firstListGroup = true;
        while (true) {
            this.lastCode = this.reader.readId(this.tokenBuf);
            switch (this.lastCode) {
                case 180:
                    readRows(firstRowGroup);
                    firstRowGroup = false;
                    break;
                case 181:
                    readArrayData(firstListGroup);
                    firstListGroup = false;
                    break;
                case 177:
                    readRowData();
                    break;
                case 182:
                    readColumnBreaks();
                    break;
                case 241:
                    readStyle();
                    break;
                case 2050:
                    readDefinedName();
                    break;
                case 2064:
                    readRowHeight();
                    break;
                case 197:
                    readFormulaCell();
                    break;
                case 2148:
                    readSubRecord();
                    break;
                default:
                    // An id with no handler ends the report; stepping back leaves it for the
                    // caller.
                    this.reader.skipBytes(-2);
                    return;
            }
        }
    }
}
