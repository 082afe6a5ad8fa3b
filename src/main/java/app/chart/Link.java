package app.chart;

/** A point of a shape geometry given as two value references, such as where a connector starts or ends. */
class Link {
    final long x;
    final long y;

    Link(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
