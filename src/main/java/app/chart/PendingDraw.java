package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * One figure of a preset shape waiting to be painted: its path, the fill and the stroke to use
 * (either may be null), and whether the figure asks for a stroke.
 */
final class PendingDraw {
    final PathBuilder path;
    final ClipPainter fill;
    final Brush stroke;
    final boolean stroked;

    PendingDraw(PathBuilder path, ClipPainter fill, Brush stroke, boolean stroked) {
        this.path = path;
        this.fill = fill;
        this.stroke = stroke;
        this.stroked = stroked;
    }
}
