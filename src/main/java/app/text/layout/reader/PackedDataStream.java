package app.text.layout.reader;

/**
 * The segments of a path packed into two arrays: one type per segment and all coordinates in
 * order (see PackedDataReader for the count per type).
 */
public class PackedDataStream {
    private final byte[] types;
    private final float[] coords;
    private final int segmentCount;
    private final int windingRule;

    public PackedDataStream(byte[] types, int segmentCount, float[] coords, int windingRule) {
        this.types = types;
        this.segmentCount = segmentCount;
        this.coords = coords;
        this.windingRule = windingRule;
    }

    public byte[] getTypes() {
        return types;
    }

    public float[] getCoords() {
        return coords;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getWindingRule() {
        return windingRule;
    }
}
