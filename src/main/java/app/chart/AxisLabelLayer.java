package app.chart;

import app.chart.common.util.geom.Bounds;

/** The box of an axis's display-units label, which the axis layout moves beside its labels. */
class AxisLabelLayer {
    final Bounds frame = new Bounds(0, 0, 0, 0);

    /** The label's height: a label placed above a line is moved up by it. */
    int getPadding() {
        return frame.getHeight();
    }
}
