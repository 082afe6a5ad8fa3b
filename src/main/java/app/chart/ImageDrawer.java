package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;

/** Builds the paints that chart faces and areas are filled with from their fill settings. */
final class ImageDrawer {

    private ImageDrawer() {
    }

    /** Fills the rectangle with the fill's paint; a fill of mode 0 (none) paints nothing. */
    static void fillRect(Canvas canvas, Rect rect, FillTarget fill) {
        if (fill != null && fill.getMode() != 0) {
            canvas.fill(createClipPainter(fill, rect), rect);
        }
    }

    /** A paint for the fill over bounds: the fill's main colour. */
    static ClipPainter createClipPainter(FillTarget fill, Rect bounds) {
        return new SolidBrush(fill.getPrimaryColor());
    }
}
