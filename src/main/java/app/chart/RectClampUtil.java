/*
 * Grows the first rectangle in an array so that it takes in a given x, y or point; only arrRect[0]
 * is read or changed, and a coordinate already inside leaves it as it is.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

final class RectClampUtil
{
    public static void clampX(final Rect[] arrRect, final float x) {
        if (x < arrRect[0].getX()) {
            // The width comes from the old right edge before x moves, so the right edge stays put:
            // x 10 and width 20 with a new x of 4 give width 26.
            arrRect[0].setWidth(arrRect[0].getRight() - x);
            arrRect[0].setX(x);
        }
        else if (x > arrRect[0].getRight()) {
            arrRect[0].setWidth(x - arrRect[0].getX());
        }
    }
    
    public static void clampRect(final Rect[] arrRect, final Point point) {
        clampX(arrRect, point.getX());
        clampY(arrRect, point.getY());
    }
    
    public static void clampY(final Rect[] arrRect, final float y) {
        if (y < arrRect[0].getY()) {
            arrRect[0].setHeight(arrRect[0].getBottom() - y);
            arrRect[0].setY(y);
        }
        else if (y > arrRect[0].getBottom()) {
            arrRect[0].setHeight(y - arrRect[0].getY());
        }
    }
}
