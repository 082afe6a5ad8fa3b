package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;

/** Builds the paints that chart faces and areas are filled with from their fill settings. */
final class ImageDrawer {

    private ImageDrawer() {
    }

    /** A paint for the fill over bounds: the fill's main colour. */
    static ClipPainter createClipPainter(FillTarget fill, Rect bounds) {
        return new SolidBrush(fill.getPrimaryColor());
    }
}
