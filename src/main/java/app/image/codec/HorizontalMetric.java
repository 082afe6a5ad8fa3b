package app.image.codec;

/**
 * One entry of a font's horizontal metrics (hmtx) table.
 */
public class HorizontalMetric {
    public int advanceWidth;
    public short leftSideBearing;

    public HorizontalMetric() {
    }

    public HorizontalMetric(int advanceWidth, short leftSideBearing) {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSideBearing;
    }

    /** Writes the entry as in the table: the advance then the bearing. */
    public void writeTo(ByteWriter writer) {
        writer.writeUnsignedShort(advanceWidth);
        writer.writeShort(leftSideBearing);
    }
}
