package app.chart;

import office.engine.model.graphics.geom.shape.path.PathBuilder;

/**
 * Holder for a built path. Both flags start false until set.
 */
class ShapeState {
    PathBuilder shape;
    boolean closed = false;
    boolean filled = false;
}
