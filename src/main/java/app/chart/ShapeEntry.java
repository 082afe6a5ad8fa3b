package app.chart;

/** A connection site of a shape geometry: its angle and position, each a value reference. */
class ShapeEntry {
    final long angle;
    final long x;
    final long y;

    ShapeEntry(long angle, long x, long y) {
        this.angle = angle;
        this.x = x;
        this.y = y;
    }
}
