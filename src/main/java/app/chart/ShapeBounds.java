package app.chart;

/**
 * A shape's position given in coordinates (left, top, width, height) instead of a cell anchor,
 * as a group's children hold them in the group's coordinate space.
 */
class ShapeBounds {
    private final double[] coordinates = new double[4];

    /** left, top, width, height. */
    double[] getCoordinates() {
        return coordinates;
    }

    void set(double left, double top, double width, double height) {
        coordinates[0] = left;
        coordinates[1] = top;
        coordinates[2] = width;
        coordinates[3] = height;
    }
}
