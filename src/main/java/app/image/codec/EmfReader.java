package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of enhanced metafile records, little-endian, from a stream: 32-bit points,
 * rectangles (left, top, right, bottom) and sizes, 16-bit point lists, transforms and UTF-16 text.
 */
public class EmfReader {
    private final BufferedByteStream stream;

    public EmfReader(BufferedByteStream stream) {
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

    public int readInt() {
        return readShort() & 0xFFFF | readShort() << 16;
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public void skip(int count) {
        stream.seek(stream.getPosition() + count);
    }

    public byte[] readBytes(int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte();
        }
        return bytes;
    }

    public int[] readUnsignedBytes(int count) {
        int[] bytes = new int[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte() & 0xFF;
        }
        return bytes;
    }

    /** A COLORREF: red, green, blue and a reserved byte. */
    public Color readColor() {
        int r = readByte() & 0xFF, g = readByte() & 0xFF, b = readByte() & 0xFF;
        readByte();
        return Color.fromRgb(r, g, b);
    }

    public Point readPoint() {
        int x = readInt();
        return new Point(x, readInt());
    }

    private Point readShortPoint() {
        short x = readShort();
        return new Point(x, readShort());
    }

    public Size2 readSize() {
        int width = readInt();
        return new Size2(width, readInt());
    }

    /** A RECTL: left, top, right, bottom. */
    public Rect readRect() {
        int left = readInt(), top = readInt(), right = readInt(), bottom = readInt();
        return Rect.fromBounds(left, top, right, bottom);
    }

    /** An XFORM: eM11, eM12, eM21, eM22, eDx, eDy. */
    public AffineTransform readTransform() {
        return new AffineTransform(readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat());
    }

    /** count characters of UTF-16LE text. */
    public String readString(int count) {
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = readByte();
        }
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    public Point[] readPoints(int count) {
        Point[] points = new Point[count];
        for (int i = 0; i < count; i++) {
            points[i] = readPoint();
        }
        return points;
    }

    public Point[] readShortPoints(int count) {
        Point[] points = new Point[count];
        for (int i = 0; i < count; i++) {
            points[i] = readShortPoint();
        }
        return points;
    }

    /** A count, then that many 32-bit points (the record's bounds are read before). */
    public Point[] readPoints() {
        return readPoints(readInt());
    }

    /** A count, then that many 16-bit points. */
    public Point[] readShortPoints() {
        return readShortPoints(readInt());
    }

    /** The figure count, the point total, each figure's count, then the points. */
    public Point[][] readPolyPoints() {
        return readPolyPoints(false);
    }

    public Point[][] readShortPolyPoints() {
        return readPolyPoints(true);
    }

    private Point[][] readPolyPoints(boolean shortPoints) {
        int[] counts = new int[readInt()];
        readInt();
        for (int i = 0; i < counts.length; i++) {
            counts[i] = readInt();
        }
        Point[][] figures = new Point[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            figures[i] = shortPoints ? readShortPoints(counts[i]) : readPoints(counts[i]);
        }
        return figures;
    }
}
