package app.chart;

/** One point of a rule entry's point list (ContainerList), in the shape's own units. */
class ObjectItem {
    private final int x;
    private final int y;

    ObjectItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }
}
