package app.chart;

import app.chart.common.util.geom.ArcPoint;
import java.util.ArrayList;

/**
 * One command of a shape node's custom geometry path (ShapeNode2's pattern): its code (0 line,
 * 1 cubic curve, 2 start of a figure, 3 close, as PageRenderer draws them) and its points in the
 * geometry's own units.
 */
class PathOp {

    private int type;
    private ArrayList<ArcPoint> points = new ArrayList<>();

    int getCode() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    ArrayList<ArcPoint> getPoints() {
        return points;
    }

    void setPoints(ArrayList<ArcPoint> points) {
        this.points = points;
    }
}
