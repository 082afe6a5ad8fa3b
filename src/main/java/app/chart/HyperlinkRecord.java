package app.chart;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The body of a hyperlink record, in the layout HyperlinkList.addRecord reads back: the cell range
 * (first and last row, first and last column, 16 bits each), the 16-byte hyperlink class id, the
 * stream version (2), the flags, then the display text (flags 0x14) and the address as a counted
 * string (flags 0x101).
 */
class HyperlinkRecord {
    private static final byte[] CLASS_ID = {
        (byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11,
        (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B };

    private final byte[] bytes;

    HyperlinkRecord(RangeBounds2 location, String display, String address, Hyperlink link) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RangeBounds2 area = location == null ? RangeBounds2.of(0, 0, 0, 0) : location;
        writeU16(out, area.firstRow);
        writeU16(out, area.lastRow);
        writeU16(out, area.firstColumn);
        writeU16(out, area.lastColumn);
        out.write(CLASS_ID, 0, CLASS_ID.length);
        writeI32(out, 2);
        boolean hasDisplay = display != null && !display.isEmpty();
        boolean hasAddress = address != null && !address.isEmpty();
        writeI32(out, (hasDisplay ? 0x14 : 0) | (hasAddress ? 0x101 : 0));
        if (hasDisplay)
            writeString(out, display);
        if (hasAddress)
            writeString(out, address);
        bytes = out.toByteArray();
    }

    int getLength() {
        return bytes.length;
    }

    byte[] getBytes() {
        return bytes;
    }

    /** Writes the record (440) with this body. */
    void write(RecordVisitor visitor) {
        visitor.write((short) 440);
        visitor.write((short) bytes.length);
        visitor.write(bytes);
    }

    private static void writeU16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }

    private static void writeI32(ByteArrayOutputStream out, int value) {
        writeU16(out, value & 0xFFFF);
        writeU16(out, value >>> 16);
    }

    /** A counted UTF-16 string: the count in characters includes the terminating zero. */
    private static void writeString(ByteArrayOutputStream out, String text) {
        byte[] chars = (text + '\0').getBytes(StandardCharsets.UTF_16LE);
        writeI32(out, text.length() + 1);
        out.write(chars, 0, chars.length);
    }
}
