package app.image.codec;

import app.chart.Color;

/**
 * A pen of a metafile (LogPen: style, width, colour), or a pattern brush read into the same
 * object: a bitmap pattern (CreatePatternBrush) or a device-independent one.
 */
public class PenObjectReader extends GdiObject {
    /** 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 null. */
    protected int style;
    protected int width = 1;
    protected Color color = Color.fromRgb(0, 0, 0);
    protected byte[] pattern;

    public void read(RecordReader parser) {
        style = parser.readWord() & 0xFFFF;
        // The width is the x of a point (x first); its y is unused.
        width = parser.readShort();
        parser.readShort();
        color = parser.readColor();
        length = 10;
    }

    /** The rest of the record is the pattern bitmap. */
    public void readPattern(RecordReader parser) {
        pattern = parser.readBytes(remaining(parser));
        length = pattern.length;
    }

    /** The rest of the record is a DIB (header, colours, bits). */
    public void readDibPattern(RecordReader parser) {
        pattern = ByteReader.toImageData(parser.readBytes(remaining(parser)));
        length = pattern.length + 4;
    }

    private static int remaining(RecordReader parser) {
        return (int) (parser.getStream().getLength() - parser.getStream().getPosition());
    }

    public int getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public Color getColor() {
        return color;
    }

    /** The pattern image bytes of a pattern brush, else null. */
    public byte[] getPattern() {
        return pattern;
    }
}
