package app.chart;

import app.image.codec.PolylineItem;
import app.image.codec.ShapeGroup;
import java.util.ArrayList;

/**
 * Draws a sparkline from its data cells into a box of the given size (the cell's width and
 * height): the numeric values, scaled between their minimum (bottom) and maximum (top), joined
 * left to right as one polyline; cells without a number are skipped. Plainest form: every
 * sparkline type is drawn as a line (the slice holds only the calls).
 */
class ShapeGroupBuilder {
    private final SparklineGroup group;
    private final CellData[] cells;
    private final int width;
    private final int height;
    private ShapeGroup result;

    ShapeGroupBuilder(SparklineGroup group, CellData[] cells, int width, int height) {
        this.group = group;
        this.cells = cells;
        this.width = width;
        this.height = height;
    }

    void build() {
        result = new ShapeGroup();
        if (cells == null) {
            return;
        }
        ArrayList<double[]> points = new ArrayList<>();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < cells.length; i++) {
            Object value = cells[i] == null ? null : cells[i].value;
            if (value instanceof Number) {
                double v = ((Number) value).doubleValue();
                points.add(new double[] {i, v});
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (points.isEmpty()) {
            return;
        }
        float[] coordinates = new float[2 * points.size()];
        double step = cells.length > 1 ? (double) width / (cells.length - 1) : 0;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            coordinates[2 * i] = (float) (p[0] * step);
            coordinates[2 * i + 1] = (float) (max == min ? height / 2.0 : (max - p[1]) / (max - min) * height);
        }
        result.add(new PolylineItem(coordinates));
    }

    ShapeGroup getResult() {
        return result;
    }
}
