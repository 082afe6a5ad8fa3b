package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/** Builds the transform of a text warp (TextWarp). */
final class WarpTransforms {

    private WarpTransforms() {
    }

    /**
     * Turns by rotation degrees and scales by scaleX/scaleY, both about center: a point at the
     * centre stays where it is.
     */
    static AffineTransform create(float rotation, float scaleX, float scaleY, Point center) {
        AffineTransform transform = new AffineTransform();
        transform.translate(center.getX(), center.getY());
        transform.rotate(rotation);
        transform.scale(scaleX, scaleY);
        transform.translate(-center.getX(), -center.getY());
        return transform;
    }
}
