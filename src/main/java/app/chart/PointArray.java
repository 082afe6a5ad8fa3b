package app.chart;

import java.util.ArrayList;

/**
 * The values a series holds for its points itself (one per point, in point order), with the axis
 * index they are read against on an indexed chart type.
 */
class PointArray {
    private final ArrayList values = new ArrayList();
    private int index;

    int size() {
        return values.size();
    }

    Object get(int point) {
        return values.get(point);
    }

    void add(Object value) {
        values.add(value);
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }
}
