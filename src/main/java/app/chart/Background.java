package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import c.b.a.ac.util.PathUtil;

/** Draws the background of a chart frame: its fill and border, unless the frame is transparent. */
final class Background {

    private Background() {
    }

    static void draw(Canvas canvas, ElementLayout2 frame) {
        if (frame.isTransparent()) {
            return;
        }
        Bounds bounds = frame.bounds;
        ClipPainter fill = ImageDrawer.createClipPainter(frame.getFillPaint(), PathUtil.toRect(bounds));
        try {
            canvas.paintBounds(fill, bounds);
        } finally {
            if (fill != null) {
                fill.dispose();
            }
        }
        if (frame.getBorderPainter().isVisible()) {
            LineDrawer.strokeBounds(canvas, bounds, frame.getBorderPainter());
        }
    }
}
