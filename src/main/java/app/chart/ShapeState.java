/*
 * Holds a path with closed and filled flags, both starting false.
 */
package app.chart;

import app.chart.common.util.geom.path.PathBuilder;

class ShapeState {
    PathBuilder shape;
    boolean closed = false;
    boolean filled = false;
}
