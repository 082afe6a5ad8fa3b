package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Draws one of four eleven-point outlines. Variants 2 to 4 are mirror images of variant 1, flipped
 * vertically, both ways, or horizontally, with the point order shifted to match.
 */
class ShapeFactory extends ShapeRenderer {

    ShapeFactory(Canvas canvas, float countX, float countY, ShapeNode2 element) {
        super(canvas, countX, countY, element);
    }

    @Override
    PathBuilder createShape(Rect bounds) {
        // Every point is startX/startY plus a fraction of the bounds width and height, so
        // fractions 0 and 1 land on the shape's edges. With w=100 and h=50, variant 1's points[2]
        // is (x+60, y+14).
        PathBuilder path = new PathBuilder();
        float x = startX,
            y = startY,
            w = bounds.getWidth(),
            h = bounds.getHeight();
        // All eleven slots are filled only for variants 1 to 4.
        Point[] points = new Point[11];
        switch (element.variant) {
            case 1 :
                points[0] = new Point(x, y + .18f * h);
                points[1] = new Point(x + .4f * w, y);
                points[2] = new Point(x + .6f * w, y + .28f * h);
                points[3] = new Point(x + .51f * w, y + .32f * h);
                points[4] = new Point(x + .77f * w, y + .56f * h);
                points[5] = new Point(x + .7f * w, y + .6f * h);
                points[6] = new Point(x + w, y + h);
                points[7] = new Point(x + .47f * w, y + .7f * h);
                points[8] = new Point(x + .59f * w, y + .65f * h);
                points[9] = new Point(x + .24f * w, y + .46f * h);
                points[10] = new Point(x + .35f * w, y + .4f * h);
                break;
            case 2 :
                points[0] = new Point(x + w, y);
                points[1] = new Point(x + .7f * w, y + .4f * h);
                points[2] = new Point(x + .77f * w, y + .44f * h);
                points[3] = new Point(x + .51f * w, y + .68f * h);
                points[4] = new Point(x + .6f * w, y + .72f * h);
                points[5] = new Point(x + .4f * w, y + h);
                points[6] = new Point(x, y + .82f * h);
                points[7] = new Point(x + .35f * w, y + .6f * h);
                points[8] = new Point(x + .24f * w, y + .54f * h);
                points[9] = new Point(x + .59f * w, y + .35f * h);
                points[10] = new Point(x + .47f * w, y + .3f * h);
                break;
            case 3 :
                points[0] = new Point(x, y);
                points[1] = new Point(x + .3f * w, y + .4f * h);
                points[2] = new Point(x + .23f * w, y + .44f * h);
                points[3] = new Point(x + .49f * w, y + .68f * h);
                points[4] = new Point(x + .4f * w, y + .72f * h);
                points[5] = new Point(x + .6f * w, y + h);
                points[6] = new Point(x + w, y + .82f * h);
                points[7] = new Point(x + .65f * w, y + .6f * h);
                points[8] = new Point(x + .76f * w, y + .54f * h);
                points[9] = new Point(x + .41f * w, y + .35f * h);
                points[10] = new Point(x + .53f * w, y + .3f * h);
                break;
            case 4 :
                points[0] = new Point(x + w, y + .18f * h);
                points[1] = new Point(x + .6f * w, y);
                points[2] = new Point(x + .4f * w, y + .28f * h);
                points[3] = new Point(x + .49f * w, y + .32f * h);
                points[4] = new Point(x + .23f * w, y + .56f * h);
                points[5] = new Point(x + .3f * w, y + .6f * h);
                points[6] = new Point(x, y + h);
                points[7] = new Point(x + .53f * w, y + .7f * h);
                points[8] = new Point(x + .41f * w, y + .65f * h);
                points[9] = new Point(x + .76f * w, y + .46f * h);
                points[10] = new Point(x + .65f * w, y + .4f * h);
                break;
        }
        path.addPoints(points);
        // Closing the path joins points[10] back to points[0] to finish the outline.
        path.close();
        return path;
    }
}
