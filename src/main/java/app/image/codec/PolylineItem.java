package app.image.codec;

/**
 * A run of straight lines inside a path batch, held as x, y pairs (x1, y1, x2, y2, ...).
 */
public class PolylineItem extends RenderItem {

    private final float[] coordinates;

    public PolylineItem(float[] coordinates) {
        this.coordinates = coordinates;
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    /** The number of points (half the coordinates). */
    public int getPointCount() {
        return coordinates.length / 2;
    }
}
