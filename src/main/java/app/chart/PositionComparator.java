/*
 * Orders Coordinate values by x, then by y, both ascending, returning 0 only when both match; a
 * non-Coordinate argument fails the cast with ClassCastException.
 */
package app.chart;

import java.util.Comparator;

class PositionComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        Coordinate first = (Coordinate) a;
        Coordinate second = (Coordinate) b;
        if (first.getX() > second.getX()) {
            return 1;
        }
        if (first.getX() == second.getX() && first.getY() > second.getY()) {
            return 1;
        }
        if (first.getX() == second.getX() && first.getY() == second.getY()) {
            return 0;
        }
        return -1;
    }
}
