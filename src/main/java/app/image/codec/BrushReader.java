package app.image.codec;

import app.chart.Color;

/**
 * A brush of a metafile (LogBrush: style, colour, hatch). Read from no record, it is the empty
 * object that palette and region records leave in their slot.
 */
public class BrushReader extends GdiObject {
    /** 0 solid, 1 null (hollow), 2 hatched, 3 pattern. */
    protected int style = 1;
    protected Color color = Color.fromRgb(0, 0, 0);
    protected int hatch;

    public BrushReader() {
    }

    /** A brush of the style and colour, as the stock objects are. */
    BrushReader(int style, Color color) {
        this.style = style;
        this.color = color;
    }

    public void read(RecordReader parser) {
        style = parser.readWord() & 0xFFFF;
        color = parser.readColor();
        hatch = parser.readWord() & 0xFFFF;
        length = 8;
    }

    public int getStyle() {
        return style;
    }

    public Color getColor() {
        return color;
    }

}
