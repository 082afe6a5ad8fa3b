package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of enhanced metafile records, little-endian, from a stream: 32-bit points,
 * rectangles (left, top, right, bottom) and sizes, 16-bit point lists, transforms and UTF-16 text.
 * The bytes, words, double words and colours are read as the metafile RecordReader reads them.
 */
public class EmfReader extends RecordReader {
    public EmfReader(BufferedByteStream stream) {
        super(stream);
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public void skip(int count) {
        getStream().seek(getStream().getPosition() + count);
    }

    public int[] readUnsignedBytes(int count) {
        int[] bytes = new int[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte() & 0xFF;
        }
        return bytes;
    }

    @Override
    public Point readPoint() {
        int x = readInt();
        return new Point(x, readInt());
    }

    private Point readShortPoint() {
        short x = readShort();
        return new Point(x, readShort());
    }

    @Override
    public Size2 readSize() {
        int width = readInt();
        return new Size2(width, readInt());
    }

    /** A RECTL: left, top, right, bottom. */
    @Override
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
        return new String(readBytes(count * 2), StandardCharsets.UTF_16LE);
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
