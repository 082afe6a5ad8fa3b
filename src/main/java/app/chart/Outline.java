package app.chart;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.graphics.geom.SegmentIterator;

/**
 * A geometry whose outline can be walked segment by segment.
 */
public interface Outline {

    /** The segments of the outline, mapped through the transform when it is not null. */
    SegmentIterator getSegmentIterator(AffineTransform transform);
}
