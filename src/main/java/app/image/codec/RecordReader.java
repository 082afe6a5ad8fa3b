package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;
import java.nio.charset.Charset;

/**
 * Reads the operands of metafile records, little-endian, from a stream. Points, sizes and
 * rectangles come in the metafile's order: y before x, bottom-right before top-left.
 */
public class RecordReader {
    private final BufferedByteStream stream;

    public RecordReader(BufferedByteStream stream) {
        this.stream = stream;
    }

    public BufferedByteStream getStream() {
        return stream;
    }

    public byte readByte() {
        int b = stream.read();
        if (b < 0) {
            throw new IllegalStateException("record ends early");
        }
        return (byte) b;
    }

    public short readShort() {
        return (short) (readByte() & 0xFF | (readByte() & 0xFF) << 8);
    }

    /** An unsigned 16-bit word (callers mask it). */
    public short readWord() {
        return readShort();
    }

    public int readInt() {
        return readShort() & 0xFFFF | readShort() << 16;
    }

    /** An unsigned 32-bit double word (callers mask it). */
    public int readDword() {
        return readInt();
    }

    public byte[] readBytes(int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte();
        }
        return bytes;
    }

    /** A COLORREF: red, green, blue and a reserved byte. */
    public Color readColor() {
        int r = readByte() & 0xFF, g = readByte() & 0xFF, b = readByte() & 0xFF;
        readByte();
        return Color.fromRgb(r, g, b);
    }

    /** A point stored y first. */
    public Point readPoint() {
        short y = readShort();
        return new Point(readShort(), y);
    }

    /** A size stored height first. */
    public Size2 readSize() {
        short height = readShort();
        return new Size2(readShort(), height);
    }

    /** A rectangle stored bottom, right, top, left. */
    public Rect readRect() {
        short bottom = readShort(), right = readShort(), top = readShort(), left = readShort();
        return Rect.fromBounds(left, top, right, bottom);
    }

    /** An image rectangle stored height, width, y, x. */
    public Rect readImageRect() {
        short height = readShort(), width = readShort(), y = readShort(), x = readShort();
        return new Rect(x, y, width, height);
    }

    /** A count, then that many points stored x first. */
    public Point[] readPointArray() {
        return readPoints(readShort() & 0xFFFF);
    }

    private Point[] readPoints(int count) {
        Point[] points = new Point[count];
        for (int i = 0; i < count; i++) {
            short x = readShort();
            points[i] = new Point(x, readShort());
        }
        return points;
    }

    /** A polygon count, the point count of each, then all their points. */
    public Point[][] readPointArrays() {
        int[] counts = new int[readShort() & 0xFFFF];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = readShort() & 0xFFFF;
        }
        Point[][] polygons = new Point[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            polygons[i] = readPoints(counts[i]);
        }
        return polygons;
    }

    /** length bytes of text in the charset, cut at the first NUL. */
    public String readString(int length, Charset charset) {
        String text = new String(readBytes(length), charset);
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }
}
