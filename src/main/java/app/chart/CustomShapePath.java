package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;

/**
 * The paths of a box's custom geometry (its shape rules: PathSet items of PathItem commands),
 * each scaled from its own width and height into the frame. Command types (ElementLayout's
 * mapped numbering, as ShapeRenderer2 draws it): 0 line, 1 cubic curve, 2 move, 3 close, 5 arc
 * (radii as the last point but one, start and sweep angles in degrees as the last); other types
 * add nothing.
 */
final class CustomShapePath {

    private CustomShapePath() {
    }

    static PathBuilder[] build(PageLayoutOptions box, Rect frame) {
        ArrayList sets = box.getShapeRules() == null ? null : box.getShapeRules().getItems();
        if (sets == null || sets.isEmpty()) {
            PathBuilder path = new PathBuilder();
            path.addRect(frame);
            return new PathBuilder[] {path};
        }
        PathBuilder[] paths = new PathBuilder[sets.size()];
        for (int i = 0; i < sets.size(); i++) {
            paths[i] = buildOne((PathSet) sets.get(i), frame);
        }
        return paths;
    }

    private static PathBuilder buildOne(PathSet set, Rect frame) {
        float sx = set.getWidth() > 0 ? (float) (frame.getWidth() / set.getWidth()) : 1f;
        float sy = set.getHeight() > 0 ? (float) (frame.getHeight() / set.getHeight()) : 1f;
        PathBuilder path = new PathBuilder();
        float cx = frame.getX(), cy = frame.getY();
        for (Object o : set.getItems()) {
            PathItem item = (PathItem) o;
            ArrayList pts = item.getPoints();
            float[] xs = new float[pts.size()], ys = new float[pts.size()];
            for (int k = 0; k < pts.size(); k++) {
                Point p = (Point) pts.get(k);
                xs[k] = frame.getX() + p.getX() * sx;
                ys[k] = frame.getY() + p.getY() * sy;
            }
            int n = xs.length;
            switch (item.getType()) {
                case 0:
                    // a line from the current point to the command's last point
                    if (n > 0) {
                        path.addLine(cx, cy, xs[n - 1], ys[n - 1]);
                        cx = xs[n - 1];
                        cy = ys[n - 1];
                    }
                    break;
                case 1:
                    // a cubic curve: the last three points are the two controls and the end
                    if (n >= 3) {
                        path.addBezier(cx, cy, xs[n - 3], ys[n - 3], xs[n - 2], ys[n - 2], xs[n - 1], ys[n - 1]);
                        cx = xs[n - 1];
                        cy = ys[n - 1];
                    }
                    break;
                case 2:
                    if (n > 0) {
                        path.startFigure();
                        cx = xs[0];
                        cy = ys[0];
                    }
                    break;
                case 3:
                    path.closeFigure();
                    break;
                case 5:
                    if (pts.size() >= 2) {
                        Point radii = (Point) pts.get(pts.size() - 2);
                        Point angles = (Point) pts.get(pts.size() - 1);
                        float wr = radii.getX() * sx, hr = radii.getY() * sy;
                        double st = Math.toRadians(angles.getX()), end = Math.toRadians(angles.getX() + angles.getY());
                        float ox = cx - (float) (wr * Math.cos(st)), oy = cy - (float) (hr * Math.sin(st));
                        path.addArc(ox - wr, oy - hr, 2 * wr, 2 * hr, angles.getX(), angles.getY());
                        cx = ox + (float) (wr * Math.cos(end));
                        cy = oy + (float) (hr * Math.sin(end));
                    }
                    break;
                default:
                    break;
            }
        }
        return path;
    }
}
