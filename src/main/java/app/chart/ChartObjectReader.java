package app.chart;

import app.chart.common.util.ByteReader;

/** Reads the parts of an object record that depend on the control's kind. */
final class ChartObjectReader {
    private ChartObjectReader() {
    }

    /** Keeps the list control's flag word. */
    static void applyListFlags(FormObject object, short flags) {
        object.options = flags;
    }

    /** Keeps the flag word of a button-like control; threeState marks the kind that allows a mixed state. */
    static void applyFlags(FormObject object, short flags, boolean threeState) {
        object.options = flags;
        object.threeState = threeState;
    }

    /**
     * Reads the shape data block (a 4-byte length, then the bytes) at offset; returns the offset
     * after it, or -1 when the block runs past the record.
     */
    static int readShape(ShapeObject object, byte[] data, int offset) {
        if (offset + 4 > data.length) {
            return -1;
        }
        int length = ByteReader.readInt(data, offset);
        if (length < 0 || offset + 4 + length > data.length) {
            return -1;
        }
        object.shapeData = new byte[length];
        System.arraycopy(data, offset + 4, object.shapeData, 0, length);
        return offset + 4 + length;
    }
}
