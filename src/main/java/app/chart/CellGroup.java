package app.chart;

import java.util.List;

/**
 * The data points of one series in category order. A category the series has no point for reads
 * as null, whether its slot holds null or lies past the end.
 */
class CellGroup {
    private final List<DataPoint> points;

    CellGroup(List<DataPoint> points) {
        this.points = points;
    }

    int getCount() {
        return this.points.size();
    }

    /** The points themselves, in category order. */
    List<DataPoint> getItems() {
        return this.points;
    }

    DataPoint getStyle(int index) {
        return index >= 0 && index < this.points.size() ? this.points.get(index) : null;
    }

    DataPoint getCell(int index) {
        return getStyle(index);
    }

    DataPoint getDataPoint(int index) {
        return getStyle(index);
    }

    DataPoint getPoint(int index) {
        return getStyle(index);
    }

    DataPoint getPointAt(int index) {
        return getStyle(index);
    }

    DataPoint getAt(int index) {
        return getStyle(index);
    }

    DataPoint getStyleAt(int index) {
        return getStyle(index);
    }

    DataPoint get(int index) {
        return getStyle(index);
    }

    DataPoint item(int index) {
        return getStyle(index);
    }

    DataPoint getItem(int index) {
        return getStyle(index);
    }
}
