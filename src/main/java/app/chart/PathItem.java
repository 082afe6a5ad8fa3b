package app.chart;

import java.util.ArrayList;

/**
 * One command of a custom geometry path: its type (ElementLayout.mapLineCap's numbering) and its
 * points (Point, in the path's units; an arc's angles in degrees).
 */
class PathItem {

    private int type;
    private ArrayList points = new ArrayList();

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    ArrayList getPoints() {
        return points;
    }

    void setPoints(ArrayList points) {
        this.points = points;
    }
}
