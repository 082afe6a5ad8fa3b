package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;

/**
 * The paths of a box's custom geometry (its shape rules: PathSet items of PathItem commands),
 * each scaled from its own width and height into the frame. Command types (ElementLayout's
 * mapped numbering): 0 move, 1 line, 2 cubic curve, 3 quadratic curve, 4 close, 5 arc (radii
 * as the last point but one, start and sweep angles in degrees as the last).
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
            switch (item.getType()) {
                case 0:
                    if (pts.size() > 0) {
                        path.startFigure();
                        cx = xs[0];
                        cy = ys[0];
                    }
                    break;
                case 1:
                    for (int k = 0; k < xs.length; k++) {
                        path.addLine(cx, cy, xs[k], ys[k]);
                        cx = xs[k];
                        cy = ys[k];
                    }
                    break;
                case 2:
                    if (xs.length >= 3) {
                        path.addBezier(cx, cy, xs[0], ys[0], xs[1], ys[1], xs[2], ys[2]);
                        cx = xs[2];
                        cy = ys[2];
                    }
                    break;
                case 3:
                    if (xs.length >= 2) {
                        // the quadratic control point raised to two cubic ones
                        path.addBezier(cx, cy, cx + 2f / 3 * (xs[0] - cx), cy + 2f / 3 * (ys[0] - cy),
                                xs[1] + 2f / 3 * (xs[0] - xs[1]), ys[1] + 2f / 3 * (ys[0] - ys[1]), xs[1], ys[1]);
                        cx = xs[1];
                        cy = ys[1];
                    }
                    break;
                case 4:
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
