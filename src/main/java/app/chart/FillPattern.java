package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * A pattern fill of a shape: the pattern's number and its foreground and background colours. The
 * slice has no pattern brush, so the paint is the foreground colour over the whole area.
 */
class FillPattern {

    final int patternType;
    final Color foreground;
    final Color background;

    FillPattern(int patternType, Color foreground, Color background) {
        this.patternType = patternType;
        this.foreground = foreground;
        this.background = background;
    }

    ClipPainter paint(PathBuilder path, Object bounds, boolean mirrored, float scale) {
        return paint((Rect) null);
    }

    ClipPainter paint(FillSpec fill, PathBuilder path, float x, float y) {
        return paint((Rect) null);
    }

    ClipPainter paint(Rect rect) {
        return new Brush(foreground);
    }
}
