/*
 * Paints chart frames onto a Canvas: a square or rounded-corner frame for a text item, a border
 * around a data label, and a filled path with an optional outline. Fill painters and brushes are
 * created per call and released in finally blocks, so they are freed even when drawing throws. The
 * rounded paths save the canvas state, set a hint and restore the state afterwards, so later
 * drawing is unaffected.
 */
package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

final class PathOutlinePainter {
    // Strokes a rectangle with rounded corners of radius r.
    private static void strokeOutline(Canvas g, Brush stroke, float x, float y, float w, float h, float r) {
        // Saving the state first lets restoreState undo the hint change made below.
        GraphicsState old = g.saveState();
        g.setHint(4, true);
        PathBuilder gp = new PathBuilder();
        // Each corner is a quarter arc in a 2r-by-2r box at that corner, and the arcs are joined
        // by the four edges. fillOutline builds the same path, so the two must change together to
        // keep the fill and the border aligned.
        gp.lineTo(x + r, y, (x + w) - (2.0f * r), y);
        gp.arcTo((x + w) - (2.0f * r), y, 2.0f * r, 2.0f * r, 270.0f, 90.0f);
        gp.lineTo(x + w, y + r, x + w, (y + h) - (2.0f * r));
        gp.arcTo((x + w) - (2.0f * r), (y + h) - (2.0f * r), 2.0f * r, 2.0f * r, 0.0f, 90.0f);
        gp.lineTo((x + w) - (2.0f * r), y + h, x + r, y + h);
        gp.arcTo(x, (y + h) - (2.0f * r), 2.0f * r, 2.0f * r, 90.0f, 90.0f);
        gp.lineTo(x, (y + h) - (2.0f * r), x, y + r);
        gp.arcTo(x, y, 2.0f * r, 2.0f * r, 180.0f, 90.0f);
        gp.closePath();
        g.drawPath(stroke, gp);
        g.restoreState(old);
    }

    // Fills a rectangle with rounded corners of radius r.
    private static void fillOutline(Canvas g, ClipPainter cp, float x, float y, float w, float h, float r) {
        GraphicsState old = g.saveState();
        g.setHint(4, true);
        PathBuilder gp = new PathBuilder();
        gp.lineTo(x + r, y, (x + w) - (2.0f * r), y);
        gp.arcTo((x + w) - (2.0f * r), y, 2.0f * r, 2.0f * r, 270.0f, 90.0f);
        gp.lineTo(x + w, y + r, x + w, (y + h) - (2.0f * r));
        gp.arcTo((x + w) - (2.0f * r), (y + h) - (2.0f * r), 2.0f * r, 2.0f * r, 0.0f, 90.0f);
        gp.lineTo((x + w) - (2.0f * r), y + h, x + r, y + h);
        gp.arcTo(x, (y + h) - (2.0f * r), 2.0f * r, 2.0f * r, 90.0f, 90.0f);
        gp.lineTo(x, (y + h) - (2.0f * r), x, y + r);
        gp.arcTo(x, y, 2.0f * r, 2.0f * r, 180.0f, 90.0f);
        gp.closePath();
        g.fillPath(cp, gp);
        g.restoreState(old);
    }

    public static void drawSegment(Canvas g, AutoFitTextItem radiusFix) {
        radiusFix.getWidth();
        radiusFix.getHeight();
        radiusFix.getFrameView().getBorderPainter().getWidth();
        // The bounds come from the item, its offset point, and its border width and visibility,
        // and they are shared by the fill and the border.
        Bounds profile = MathUtil3.computeBounds(radiusFix, radiusFix.getOffsetPoint(), radiusFix.getFrameView().getBorderPainter().getWidth(), radiusFix.getFrameView().getBorderPainter().isVisible());
        Rect r = new Rect(profile.getX(), profile.getY(), profile.getWidth(), profile.getHeight());
        // Resizable items get a square-cornered fill and border; all others get corners of radius
        // 13.
        if (radiusFix.isResizable()) {
            ImageDrawer.fillRect(g, r, radiusFix.getFrameView().getFillPaint());
            LineDrawer.drawRect(g, profile.getX(), profile.getY(), profile.getWidth(), profile.getHeight(), radiusFix.getFrameView().getBorderPainter());
            return;
        }
        // The fill painter covers the bounds r and is released even if filling throws; the brush
        // below follows the same pattern.
        ClipPainter cp = ImageDrawer.createClipPainter(radiusFix.getFrameView().getFillPaint(), r);
        try {
            fillOutline(g, cp, r.getX(), r.getY(), r.getWidth(), r.getHeight(), 13.0f);
        } finally {
            if (cp != null) {
                cp.release();
            }
        }
        Brush brush = LineDrawer.createBrush(radiusFix.getFrameView().getBorderPainter());
        try {
            strokeOutline(g, brush, profile.getX(), profile.getY(), profile.getWidth(), profile.getHeight(), 13.0f);
        } finally {
            if (brush != null) {
                brush.release();
            }
        }
    }

    /** Outlines a data label's box with the label's border format, when it has a visible one. */
    static void draw(Canvas g, Node3 label) {
        if (label.border != null && label.border.isVisible()) {
            LineDrawer.strokeRect(g, label.bounds, label.border);
        }
    }

    public static void drawEdgeRoute(Canvas g, ElementLayout2 self) {
        // An empty route draws nothing. Otherwise the path is filled with a painter sized to its
        // bounds, then stroked only when the border painter is visible.
        if (self.isEmpty()) {
            return;
        }
        ClipPainter cp = ImageDrawer.createClipPainter(self.getBorder(), PathUtil.getBounds(self.path));
        try {
            g.fillPath(cp, self.path);
        } finally {
            if (cp != null) {
                cp.release();
            }
        }
        if (self.getBorderPainter().isVisible()) {
            LineDrawer.drawPath(g, self.path, self.getBorderPainter());
        }
    }
}
