package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

/**
 * The target a metafile is played into: it receives the drawing records, in logical units, and
 * reads pens, brushes, fonts and the transform from the playback state.
 */
public abstract class GraphicsBase {
    private final GraphicsState state;
    /** The bounds the last enhanced metafile poly record gave. */
    public Rect bounds;
    /** Whether the picture takes its bounds from the metafile header (see usesHeaderBounds). */
    protected boolean enabled;

    protected GraphicsBase(GraphicsState state) {
        this.state = state;
    }

    /** The current device context of the playback. */
    public DeviceContext getState() {
        return state.getDeviceContext();
    }

    public Point getCurrentPosition() {
        return state.getCurrentPosition();
    }

    public void setCurrentPosition(Point point) {
        state.setCurrentPosition(point);
    }

    public Rect getViewport() {
        return state.getViewport();
    }

    /** True when the picture takes its bounds from the metafile header. */
    public boolean usesHeaderBounds() {
        return enabled;
    }

    /** Playback starts: the picture goes at origin with size (empty for its own). */
    public abstract void begin(Point origin, Size2 size);

    /** A line from the current position to the point. */
    public abstract void lineTo(Point point);

    public abstract void drawRectangle(Rect rect);

    public abstract void drawRoundRect(Rect rect, Size2 corner);

    public abstract void drawEllipse(Rect rect);

    /** An arc of the ellipse in rect from the ray to start to the ray to end. */
    public abstract void drawArc(Rect rect, Point start, Point end);

    public abstract void drawPie(Rect rect, Point start, Point end);

    public abstract void drawChord(Rect rect, Point start, Point end);

    public abstract void drawPolyline(Point[] points);

    public abstract void drawPolygon(Point[] points);

    public abstract void drawPolyPolygon(Point[][] polygons);

    public abstract void setPixel(Point point, Color color);

    /** Fills the rectangle with the current brush (a PATCOPY blit). */
    public abstract void fillRect(Rect rect);

    /** Draws the part source of the image bytes into destination. */
    public abstract void drawImage(Rect source, Rect destination, byte[] data);

    public abstract void drawText(Point point, String text);

    /** Text of an enhanced metafile record at the point. */
    public abstract void drawString(Point point, String text);

    /** Fills the rectangle with the paint. */
    public abstract void fillRect(Rect rect, app.chart.common.util.geom.ClipPainter paint);

    /** Bezier curves from the first point, three points each. */
    public abstract void drawBezier(Point[] points);

    public abstract void drawPolyPolyline(Point[][] polylines);

    /** Draws the image part mask into frame under the transform, over the background. */
    public abstract void bitBlt(Rect mask, Rect frame, app.chart.compat.system.drawing.drawing2d.AffineTransform transform,
            Color background, long rasterOperation, byte[] data);

    /** A path bracket opens (BeginPath): later drawing goes into the path. */
    public abstract void beginPath();

    public abstract void endPath();

    public abstract void closeFigure();

    public abstract void fillPath();

    public abstract void strokePath();

    public abstract void strokeAndFillPath();

    /** Makes the path the clip, combined by the mode (RGN_AND 1 ... RGN_COPY 5). */
    public abstract void selectClipPath(int mode);

    /** Clips later drawing to the rectangle, within the clip in force. */
    public abstract void intersectClip(Rect rect);

    /** Makes the region the clip, combined by the mode; a null region clips nothing away. */
    public abstract void setClipRegion(int mode, ClipRegion region);

    /** The world transform changed. */
    public abstract void applyTransform();

    /** SaveDC and RestoreDC on the target. */
    public abstract void save();

    public abstract void restore();
}
