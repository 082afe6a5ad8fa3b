package app.chart.common.util.geom;

/**
 * A point with int coordinates. Shape definitions also use it for guide references, where a
 * coordinate near Integer.MIN_VALUE names a formula rather than a position.
 */
public class ArcPoint {

    private int x;
    private int y;

    public ArcPoint() {
    }

    public ArcPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArcPoint && ((ArcPoint) o).x == x && ((ArcPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + "}";
    }
}
