/*
 * Serializes a Table2 group as a binary record with id 2162. initialize either takes the group's
 * stored blob as it is or sizes the record with measureRecord and measureShape, allocates data,
 * and fills a fixed header, the name strings and one entry per column through writeShape; write
 * then emits the bytes, splitting long data into continuation records. Measuring must come before
 * writing: measureShape builds each visible shape's FormulaRecord into extrasByShape for
 * writeShape to read back, and both read source, which initialize sets first. The data array is
 * allocated at the measured size, so the bytes written must add up to exactly that count.
 */
package app.chart;

import app.chart.base.util.NumberText;
import app.chart.common.util.ByteReader;
import app.chart.common.util.NumberParser2;

import java.util.HashMap;

class RecordWriter5 extends RecordBase2 {
    /**
     * Maps each visible shape to the FormulaRecord built while measuring, so writeShape emits the
     * same bytes whose size was counted.
     */
    HashMap extrasByShape;
    /**
     * Record body length; for a stored blob it is the blob's length.
     */
    private int dataLength = 0;
    private Table2 source = null;

    RecordWriter5() {
        setRecordId(2162);
    }

    /**
     * Counts the block bytes plus, when runs exist, 8 header bytes (6 skipped and a 2-byte run
     * count) and the run data; with both null the size is 0.
     */
    static int measure(DxfRecord block, RunList runs) {
        int size = 0;
        if (block != null) {
            size = 0 + block.size();
        }

        if (runs != null) {
            size = size + RunWriter.sizeOf(runs) + 8;
        }

        return size;
    }

    static int writeRun(DxfRecord block, RunList runs, byte[] bytes, int off) {
        if (block != null) {
            System.arraycopy(block.getBytes(), 0, bytes, off, block.size());
            off += block.size();
        }

        if (runs != null) {
            // These 6 bytes are skipped, not written, so they keep what the array holds, which is
            // zero for the array freshly allocated in initialize.
            off += 6;
            System.arraycopy(ByteReader.toBytes(runs.getCount()), 0, bytes, off, 2);
            off += 2;
            off = RunWriter.writeRuns(runs, bytes, off);
        }

        return off;
    }

    // Writes the character count, a flag telling whether the text needed a wide encoding, and the encoded text.
    private int writeString(String s, int off) {
        System.arraycopy(ByteReader.toBytes(s.length()), 0, this.data, off, 2);
        ++off;
        ++off;
        byte[] encoded = StringCodec.encodeString(s);
        // For example "abc" encoded into 3 bytes gets flag 0, and any encoding longer than the
        // character count gets 1.
        this.data[off] = (byte) (encoded.length == s.length() ? 0 : 1);
        ++off;
        System.arraycopy(encoded, 0, this.data, off, encoded.length);
        off += encoded.length;
        return off;
    }

    int measureRecord(int groupIndex, Table2 group) {
        // 101 covers the 99 fixed header bytes written in initialize before the first string, plus
        // the 2-byte column count between the two strings.
        int size = 101 + measureString(group.getDefaultName()) + measureString(NumberParser2.format(group.getIndex()));

        for (int i = 0; i < group.getColumns().getCount(); ++i) {
            size += measureShape(group.getColumns().get(i), i);
        }

        return size;
    }

    int measureShape(TextRunStyle shape, int index) {
        // Without a hyperlink the label falls back to the level's digit text; writeShape applies
        // the same rule, so both count the same string.
        String label = shape.getHyperlink();
        if (label == null) {
            label = NumberText.toDigits(shape.level);
        }

        // 36 is the size of the fixed entry template that writeShape copies first.
        int size = 36;
        size += measureString(label);
        size += measureString(shape.getName());
        TableStyleElement marker = shape.getMarker();
        if (marker != null) {
            size += measure(new DxfRecord(marker), shape.toTextBlock(marker));
        }

        TableStyleElement start = shape.getStartMark();
        if (start != null) {
            size += measure(new DxfRecord(start), shape.toTextBlock(start));
        }

        TableStyleElement end = shape.getEndMark();
        // The end block and its 4-byte length are counted only when the group is neither grouped
        // nor wrap-all, the same test writeShape uses before writing them.
        if (!this.source.isGrouped() && !this.source.isWrapAll()) {
            size += 4;
            if (end != null) {
                size += measure(new DxfRecord(end), shape.toTextBlock(end));
            }
        }

        if (shape.isVisible()) {
            // 6 bytes: a 4-byte slot whose first 2 bytes hold the formula size, then two 0xFF
            // bytes.
            size += 6;
            FilterColumn link = shape.findStyleEntry();
            if (link != null) {
                FormulaRecord formula = new FormulaRecord();
                formula.writeFormula(link);
                this.extrasByShape.put(shape, formula);
                size += formula.size();
            }
        }

        if (shape.getColorScheme() != null) {
            // 12 fixed bytes are counted ahead of the colour scheme label.
            size += 12;
            size += StringCodec.sizeOf(shape.getColorScheme().getLabel());
        }

        if (shape.fontDataBold != null) {
            size += shape.fontDataBold.length;
        }

        return size;
    }

    int writeShape(TextRunStyle shape, int groupIndex, int offset) {
        // The 36-byte template: byte 0 level, bytes 4..7 flags, 8..11 colour scheme size, 12
        // position, 16..19 marker length and 28..31 start length; bytes 20..23 and 32..35 keep
        // 0xFF and byte 24 starts at 1.
        byte[] bytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, 1, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1};
        bytes[0] = (byte) shape.level;
        System.arraycopy(ByteReader.toBytes(shape.flags), 0, bytes, 4, 4);
        if (shape.getColorScheme() != null) {
            System.arraycopy(ByteReader.toBytes(shape.getColorScheme().getSize()), 0, bytes, 8, 4);
        }

        bytes[12] = (byte) shape.getPosition();
        DxfRecord markerBlock = null;
        RunList markerRuns = null;
        TableStyleElement marker = shape.getMarker();
        if (marker != null) {
            markerBlock = new DxfRecord(marker);
            markerRuns = shape.toTextBlock(marker);
            System.arraycopy(ByteReader.toBytes(measure(markerBlock, markerRuns)), 0, bytes, 16, 4);
        }

        DxfRecord startBlock = null;
        RunList startRuns = null;
        TableStyleElement start = shape.getStartMark();
        if (start != null) {
            startBlock = new DxfRecord(start);
            startRuns = shape.toTextBlock(start);
            System.arraycopy(ByteReader.toBytes(measure(startBlock, startRuns)), 0, bytes, 28, 4);
        }

        DxfRecord endBlock = null;
        RunList endRuns = null;
        TableStyleElement end = shape.getEndMark();
        if (end != null) {
            endBlock = new DxfRecord(end);
            endRuns = shape.toTextBlock(end);
        }

        // Byte 24 collects bits: a hidden shape clears the initial 1, 4 marks a colour scheme and
        // 0x80 font data, so a visible shape with both gets 0x85 and a hidden one with only font
        // data 0x80.
        if (!shape.isVisible()) {
            bytes[24] = 0;
        }

        if (shape.getColorScheme() != null) {
            bytes[24] = (byte) ((bytes[24] | 4) & 255);
        }

        if (shape.fontDataBold != null) {
            bytes[24] = (byte) ((bytes[24] | '\u0080') & 255);
            // Byte 25 bit 1 is set only when font data exists; bit 2 follows the same grouped and
            // wrap-all test that decides whether the end block is written.
            if (shape.isTypefaceBold()) {
                bytes[25] = (byte) ((bytes[25] | 1) & 255);
            }
        }

        if (!this.source.isGrouped() && !this.source.isWrapAll()) {
            bytes[25] = (byte) ((bytes[25] | 2) & 255);
        }

        System.arraycopy(bytes, 0, this.data, offset, 36);
        offset += 36;
        String label = shape.getHyperlink();
        if (label == null) {
            label = NumberText.toDigits(shape.level);
        }

        offset = this.writeString(label, offset);
        offset = this.writeString(shape.getName(), offset);
        if (markerBlock != null) {
            offset = writeRun(markerBlock, markerRuns, this.data, offset);
        }

        if (startBlock != null) {
            offset = writeRun(startBlock, startRuns, this.data, offset);
        }

        if (shape.isVisible()) {
            // The formula was stored by measureShape; without one the 2-byte size stays unwritten,
            // yet the 6-byte slot is still skipped and filled.
            FormulaRecord fmlr = (FormulaRecord) this.extrasByShape.get(shape);
            if (fmlr != null) {
                System.arraycopy(ByteReader.toBytes(fmlr.size()), 0, this.data, offset, 2);
            }

            offset += 4;
            this.data[offset] = -1;
            this.data[offset + 1] = -1;
            offset += 2;
            if (fmlr != null) {
                System.arraycopy(fmlr.getBytes(), 0, this.data, offset, fmlr.size());
                offset += fmlr.size();
            }
        }

        if (shape.getColorScheme() != null) {
            // Colour scheme section: 1, one skipped byte, 6 for a visible scheme or 2 otherwise,
            // three skipped bytes, the 4-byte index, then the label written by StringCodec, whose
            // returned length advances the offset.
            this.data[offset] = 1;
            ++offset;
            ++offset;
            PageInfo scheme = shape.getColorScheme();
            this.data[offset] = (byte) (scheme.visible ? 6 : 2);
            ++offset;
            ++offset;
            ++offset;
            ++offset;
            System.arraycopy(ByteReader.toBytes(scheme.getIndex()), 0, this.data, offset, 4);
            offset += 4;
            offset += StringCodec.writeString(this.data, offset, scheme.getLabel());
        }

        byte[] fontData;
        if ((fontData = shape.fontDataBold) != null) {
            System.arraycopy(fontData, 0, this.data, offset, fontData.length);
            offset += shape.fontDataBold.length;
        }

        if (!this.source.isGrouped() && !this.source.isWrapAll()) {
            // With no end mark, measure returns 0 and writeRun writes nothing, so only a zero
            // length field is emitted.
            System.arraycopy(ByteReader.toBytes(measure(endBlock, endRuns)), 0, this.data, offset, 4);
            offset += 4;
            offset = writeRun(endBlock, endRuns, this.data, offset);
        }

        return offset;
    }

    /**
     * The extra 2 bytes are the character count that writeString writes before the flag and the
     * encoded text.
     */
    int measureString(String s) {
        return StringCodec.sizeOf(s) + 2;
    }

    // Data longer than 8224 bytes is split into continuation records of at most 8212 data bytes each.
    @Override
    void write(RecordVisitor visitor) {
        // Each continuation header has 16 bytes: fixed bytes at 0..1 and 4..5, and at 2..3 a
        // length that counts the 12 header bytes after the first 4 plus the chunk, hence 8224 for
        // a full 8212-byte chunk.
        if (this.dataLength > 8224) {
            byte[] header = new byte[4];
            System.arraycopy(ByteReader.toBytes(this.getRecordId()), 0, header, 0, 2);
            System.arraycopy(ByteReader.toBytes((short) 8224), 0, header, 2, 2);
            visitor.writeBytes(header);
            visitor.writeBytes(this.data, 0, 8224);
            int pos = 8224;
            byte[] continueHeader = new byte[16];
            continueHeader[4] = (byte) 117;
            continueHeader[0] = (byte) 117;
            continueHeader[5] = (byte) 8;
            continueHeader[1] = (byte) 8;

            int dataLength;
            // Loops over this.data.length, which equals dataLength in both paths of initialize.
            // For 20000 bytes: 8224 go in the first record, one full 8212 chunk follows, then a
            // last chunk of 3564 whose header length is 3576.
            for (dataLength = this.data.length; dataLength - pos > 8212; pos += 8212) {
                System.arraycopy(ByteReader.toBytes((short) 8224), 0, continueHeader, 2, 2);
                visitor.writeBytes(continueHeader);
                visitor.writeBytes(this.data, pos, 8212);
            }

            dataLength -= pos;
            System.arraycopy(ByteReader.toBytes(dataLength + 12), 0, continueHeader, 2, 2);
            visitor.writeBytes(continueHeader);
            visitor.writeBytes(this.data, pos, dataLength);
        } else {
            byte[] header = new byte[4];
            System.arraycopy(ByteReader.toBytes(this.getRecordId()), 0, header, 0, 2);
            System.arraycopy(ByteReader.toBytes(this.dataLength), 0, header, 2, 2);
            visitor.writeBytes(header);
            visitor.writeBytes(this.data);
        }

    }

    /**
     * Must run before write. A stored blob is reused unchanged and nothing is measured; otherwise
     * the measured array is filled, and bytes not set below stay zero.
     */
    void initialize(int ordinal, Table2 group) {
        this.source = group;
        byte[] blob;
        if ((blob = group.blob) != null) {
            this.dataLength = blob.length;
            this.data = blob;
        } else {
            this.extrasByShape = new HashMap();
            this.dataLength = this.measureRecord(ordinal, group);
            this.data = new byte[this.dataLength];
            this.data[0] = 114;
            this.data[1] = 8;
            this.data[2] = 1;
            // The first and last row and column go at bytes 4..11 and again at 27..34, two bytes
            // each.
            System.arraycopy(ByteReader.toBytes(group.getFirstRow()), 0, this.data, 4, 2);
            System.arraycopy(ByteReader.toBytes(group.getLastRow()), 0, this.data, 6, 2);
            System.arraycopy(ByteReader.toBytes(group.getFirstColumn()), 0, this.data, 8, 2);
            System.arraycopy(ByteReader.toBytes(group.getLastColumn()), 0, this.data, 10, 2);
            this.data[12] = 5;
            this.data[19] = 1;
            System.arraycopy(ByteReader.toBytes(group.getFirstRow()), 0, this.data, 27, 2);
            System.arraycopy(ByteReader.toBytes(group.getLastRow()), 0, this.data, 29, 2);
            System.arraycopy(ByteReader.toBytes(group.getFirstColumn()), 0, this.data, 31, 2);
            System.arraycopy(ByteReader.toBytes(group.getLastColumn()), 0, this.data, 33, 2);
            this.data[35] = (byte) group.getKind();
            this.data[39] = (byte) group.getIndex();
            this.data[43] = (byte) (group.isGrouped() ? 1 : 0);
            this.data[47] = (byte) (group.isHidden() ? 1 : 0);
            this.data[51] = 0;
            this.data[55] = 64;
            this.data[59] = 102;
            this.data[60] = 50;
            int flags;
            flags = group.getFlags();
            // 2054 and -2055 are bitwise complements, so the same three flag bits are all set when
            // there is renderer data and all cleared otherwise.
            if (group.hasRendererData()) {
                flags |= 2054;
            } else {
                flags &= -2055;
            }

            System.arraycopy(ByteReader.toBytes(flags), 0, this.data, 63, 4);
            // The ordinal parameter is reused as the write offset; strings start at byte 99, after
            // the 4-byte flags at 63..66 and the untouched bytes up to 98.
            ordinal = 99;
            ordinal = this.writeString(group.getDefaultName(), ordinal);
            // Column count from the inclusive range, e.g. columns 2 to 5 give 4.
            System.arraycopy(ByteReader.toBytes(group.getLastColumn() - group.getFirstColumn() + 1), 0, this.data, ordinal, 2);
            ++ordinal;
            ++ordinal;
            ordinal = this.writeString(NumberParser2.format(group.getIndex()), ordinal);

            for (int i = 0; i < group.getColumns().getCount(); ++i) {
                ordinal = this.writeShape(group.getColumns().get(i), i, ordinal);
            }

        }
    }
}
