package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.common.drawing.TextStyle;
import app.core.common.drawing.Bitmap;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;

/**
 * A drawing surface. Lines and outlines are stroked with a Brush (a pen); areas are filled with
 * a ClipPainter. The abstract methods are the surface's own operations; the default methods are
 * the other names callers use for them.
 */
public interface Canvas {

    // ---- state

    /** Saves the drawing state; restoreClip brings it back. */
    GraphicsState pushGroup();

    /** Restores the state saved by the matching pushGroup. */
    void restoreClip(GraphicsState state);

    int getStateDepth();

    void finish();

    /** Applies a transform set aside for later, if there is one. */
    void extractAlpha();

    // ---- transform

    /** Applies the matrix before the current transform. */
    void clipTransform(AffineTransform matrix);

    /** Applies the matrix before (order 0) or after (order 1) the current transform. */
    void clipTransform(AffineTransform matrix, int order);

    void translate(float dx, float dy);

    /** Replaces the current transform. */
    void setTransform(AffineTransform matrix);

    /** Scales the current transform. */
    void moveTo(float sx, float sy);

    /** Rotates the current transform by the angle in degrees. */
    void setScale(float angle);

    // ---- rendering options

    void setHint(int hint, boolean on);

    void setFlag(int flag, boolean on);

    void setColorIndex(int index);

    /** The rendering quality last set; 4 draws with antialiasing. */
    int getRenderingMode();

    int getPageUnit();

    /** The horizontal resolution in dots per inch. */
    float getOpacity();

    float getDpiVertical();

    // ---- clip

    /** Sets the clip to the area. */
    void drawBounds(Bounds area);

    /** Sets the clip to the rectangle. */
    void drawRect(Rect rectangle);

    /** Removes the clip. */
    void resetClip();

    Rect getClipBounds();

    // ---- stroking with a pen

    /** A line from (x1, y1) to (x2, y2). */
    void fillRectangle(Brush pen, float x1, float y1, float x2, float y2);

    void fillLine(Brush pen, Point a, Point b);

    /** The outline of the path. */
    void fillPath(Brush pen, PathBuilder path);

    void fillRect(Brush pen, Rect rectangle);

    void fillBounds(Brush pen, Bounds area);

    void strokeRect(Brush pen, float left, float top, float width, float height);

    void fillRectInt(Brush pen, int left, int top, int width, int height);

    void fillRectOutline(Brush pen, float left, float top, float width, float height);

    void strokeRoundRect(Brush pen, float left, float top, float width, float height, float arcWidth, float arcHeight);

    void fillRoundRect(Brush pen, float left, float top, float width, float height, float arcWidth, float arcHeight);

    void fillRectSized(Brush pen, Rect rectangle, float arcWidth, float arcHeight);

    void drawPolygon(Brush pen, Point[] points);

    void fillPolylineOutline(Brush pen, Point[] points);

    /** A smooth curve through the points with tension 0.5. */
    void drawCurve(Brush pen, Point[] points);

    void drawCurve(Brush pen, Point[] points, float tension);

    void drawCurve(Brush pen, Point[] points, int start, int count, float tension);

    // ---- filling with a paint

    /** Fills the path. */
    void drawPath(ClipPainter paint, PathBuilder path);

    /** Fills the rectangle. */
    void drawPath(ClipPainter paint, float left, float top, float width, float height);

    void drawRect(ClipPainter paint, Rect rectangle);

    void drawBounds(ClipPainter paint, Bounds area);

    void drawRectOutline(ClipPainter paint, float left, float top, float width, float height);

    void drawRectOutline(ClipPainter paint, Rect rectangle);

    void drawRoundRect(ClipPainter paint, float left, float top, float width, float height, float arcWidth, float arcHeight);

    /** Fills the closed polygon. */
    void drawPolyline(ClipPainter paint, Point[] points);

    // ---- images and text

    void drawBitmap(Bitmap image, float left, float top, float width, float height);

    void drawBitmap(Bitmap image, Bounds source, float left, float top, float width, float height, int unit);

    void drawBitmap(Bitmap image, Rect source, Rect target, int unit);

    void drawText(Rect region, String text);

    void drawText(String text, Dash font, ClipPainter paint, float x, float y);

    void drawText(String text, Dash font, ClipPainter paint, Point location);

    void drawText(String text, Dash font, ClipPainter paint, Rect rectangle);

    void drawText(String text, Dash font, ClipPainter paint, float x, float y, TextStyle style);

    void drawText(String text, Dash font, ClipPainter paint, Point location, TextStyle style);

    void drawText(String text, Dash font, ClipPainter paint, Bounds area, TextStyle style);

    void drawText(String text, Dash font, ClipPainter paint, Rect rectangle, TextStyle style);

    /** The size of the text in the font. */
    Size2 loadFont(String text, Dash font);

    /** The size of the text laid out within the width. */
    Size2 loadFontSized(String text, Dash font, int width, TextStyle style);

    /** The size of the text laid out from the origin. */
    Size2 loadFontAtPoint(String text, Dash font, Point origin, TextStyle style);

    /** The size of the text laid out within the area. */
    Size2 loadFontWithOffset(String text, Dash font, Size2 area, TextStyle style);

    /** The object a recording canvas measures text with; null for a surface that measures itself. */
    default Canvas2 getTextRenderer() {
        return null;
    }

    /** The options a recording canvas was created with; null for other surfaces. */
    default RenderSettings getSettings() {
        return null;
    }

    // ---- other names callers use

    default GraphicsState save() {
        return pushGroup();
    }

    default GraphicsState saveState() {
        return pushGroup();
    }

    default GraphicsState getState() {
        return pushGroup();
    }

    default GraphicsState getGraphicsState() {
        return pushGroup();
    }

    /** Saves the state before a transform that a later restore undoes. */
    default void beginTransform() {
        pushGroup();
    }

    default void restore(GraphicsState state) {
        restoreClip(state);
    }

    default void restoreState(GraphicsState state) {
        restoreClip(state);
    }

    default void setState(GraphicsState state) {
        restoreClip(state);
    }

    default void draw() {
        finish();
    }

    default void transform(AffineTransform matrix) {
        clipTransform(matrix);
    }

    default void applyTransform(AffineTransform matrix) {
        clipTransform(matrix);
    }

    default void translateTransform(float dx, float dy) {
        translate(dx, dy);
    }

    default void scale(float sx, float sy) {
        moveTo(sx, sy);
    }

    default void scaleTransform(float sx, float sy) {
        moveTo(sx, sy);
    }

    default void rotateTransform(float angle) {
        rotate(angle);
    }

    /** Puts the transform back to the identity. */
    default void resetTransform() {
        setTransform(new AffineTransform());
    }

    default void rotate(float angle) {
        setScale(angle);
    }

    default void setHint(int hint) {
        setHint(hint, true);
    }

    default void setOption(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setMode(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setQuality(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setRenderingOption(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setRenderingMode(int hint, boolean on) {
        setHint(hint, on);
    }

    default void applyRenderingMode(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setRenderFlag(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setRenderHint(int hint, boolean on) {
        setHint(hint, on);
    }

    default void setRenderingFlag(int hint, boolean on) {
        setHint(hint, on);
    }

    default int getMode() {
        return getRenderingMode();
    }

    default int getQuality() {
        return getRenderingMode();
    }

    default float getDpi() {
        return getOpacity();
    }

    default void clip(Bounds area) {
        drawBounds(area);
    }

    default void setClip(Bounds area) {
        drawBounds(area);
    }

    default void clipToBounds(Bounds area) {
        drawBounds(area);
    }

    default void clipToRect(Rect rectangle) {
        drawRect(rectangle);
    }

    default void setClipRect(Rect rectangle) {
        drawRect(rectangle);
    }

    default Rect getViewRect() {
        return getClipBounds();
    }

    default void clearClip() {
        resetClip();
    }

    /** Clears the clip left by earlier passes before text is laid out. */
    default void reset() {
        resetClip();
    }

    default void prepare() {
        resetClip();
    }

    default void drawLine(Brush pen, Point a, Point b) {
        fillLine(pen, a, b);
    }

    default void drawLine(Brush pen, float x1, float y1, float x2, float y2) {
        fillRectangle(pen, x1, y1, x2, y2);
    }

    default void drawSegment(Brush pen, Point a, Point b) {
        drawLine(pen, a, b);
    }

    default void drawSegment(Brush pen, float x1, float y1, float x2, float y2) {
        drawLine(pen, x1, y1, x2, y2);
    }

    default void drawPath(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void draw(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void stroke(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void strokePath(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void paintBrush(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void paintShape(Brush pen, PathBuilder path) {
        fillPath(pen, path);
    }

    default void drawRect(Brush pen, float left, float top, float width, float height) {
        strokeRect(pen, left, top, width, height);
    }

    default void drawRectangle(Brush pen, float left, float top, float width, float height) {
        strokeRect(pen, left, top, width, height);
    }

    default void drawRect(Brush pen, Rect rectangle) {
        fillRect(pen, rectangle);
    }

    default void strokeRect(Brush pen, Rect rectangle) {
        fillRect(pen, rectangle);
    }

    default void drawPolylineSegment(Brush pen, Point[] points, int start, int count, float tension) {
        drawCurve(pen, points, start, count, tension);
    }

    /** Strokes a cardinal curve through count + 1 points from start, with no custom end caps. */
    default void drawCardinalCurve(Brush pen, Point[] points, int start, int count, float tension) {
        drawCurve(pen, points, start, count, tension);
    }

    /** Strokes the rounded rectangle (left, top, width, height) with corner arcs of the given size. */
    default void drawCurve(Brush pen, float left, float top, float width, float height, float arcWidth, float arcHeight) {
        strokeRoundRect(pen, left, top, width, height, arcWidth, arcHeight);
    }

    default void strokePolygon(Brush pen, Point[] points) {
        drawPolygon(pen, points);
    }

    /** Strokes the arc of the ellipse in (x, y, width, height); angles in degrees. */
    default void drawArc(Brush pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        PathBuilder path = new PathBuilder();
        path.addArc(x, y, width, height, startAngle, sweepAngle);
        fillPath(pen, path);
    }

    default void drawOval(Brush pen, float x, float y, float width, float height) {
        PathBuilder path = new PathBuilder();
        path.addOval(new Rect(x, y, width, height));
        fillPath(pen, path);
    }

    default void drawEllipse(Brush pen, float x, float y, float width, float height) {
        drawOval(pen, x, y, width, height);
    }

    default void fillEllipse(ClipPainter paint, float x, float y, float width, float height) {
        PathBuilder path = new PathBuilder();
        path.addOval(new Rect(x, y, width, height));
        drawPath(paint, path);
    }

    default void fillRect(ClipPainter paint, float left, float top, float width, float height) {
        drawPath(paint, left, top, width, height);
    }

    /** Fills the pie slice of the ellipse in (x, y, width, height), angles in degrees. */
    default void fillPie(ClipPainter paint, float x, float y, float width, float height, float startAngle,
            float sweepAngle) {
        PathBuilder path = new PathBuilder();
        path.addPie(x, y, width, height, startAngle, sweepAngle);
        drawPath(paint, path);
    }

    default void fillPath(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void fill(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void draw(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void paint(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void paintPath(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void paintShape(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void applyClip(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void clipPath(ClipPainter paint, PathBuilder path) {
        drawPath(paint, path);
    }

    default void fillRect(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void fill(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    /** Fills the whole clip area with the paint. */
    default void fill(ClipPainter paint) {
        drawRect(paint, getClipBounds());
    }

    default void paint(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void paintRect(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void fillShape(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void paintClip(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void applyClip(ClipPainter paint, Rect rectangle) {
        drawRect(paint, rectangle);
    }

    default void paintBounds(ClipPainter paint, Bounds area) {
        drawBounds(paint, area);
    }

    default void drawClipped(ClipPainter paint, Point[] points) {
        drawPolyline(paint, points);
    }

    default void fillPolygon(ClipPainter paint, Point[] points) {
        drawPolyline(paint, points);
    }

    default void drawImage(Bitmap image, Rect source, Rect target, int unit) {
        drawBitmap(image, source, target, unit);
    }

    default void drawString(String text, Dash font, ClipPainter paint, float x, float y) {
        drawText(text, font, paint, x, y);
    }

    default void drawString(String text, Dash font, ClipPainter paint, Point location, TextStyle style) {
        drawText(text, font, paint, location, style);
    }

    default void drawString(String text, Dash font, ClipPainter paint, float x, float y, TextStyle style) {
        drawText(text, font, paint, new Point(x, y), style);
    }

    default void drawString(String text, Dash font, ClipPainter paint, Rect rectangle, TextStyle style) {
        drawText(text, font, paint, rectangle, style);
    }

    default void drawStringIn(String text, Dash font, ClipPainter paint, Rect rectangle, TextStyle style) {
        drawText(text, font, paint, rectangle, style);
    }

    default void drawTextInRect(String text, Dash font, ClipPainter paint, Rect rectangle, TextStyle style) {
        drawText(text, font, paint, rectangle, style);
    }

    default Size2 measureString(String text, Dash font, int width, TextStyle style) {
        return loadFontSized(text, font, width, style);
    }

    default Size2 measureStringWidth(String text, Dash font, int width, TextStyle style) {
        return loadFontSized(text, font, width, style);
    }

    default Size2 measureStringIn(String text, Dash font, Size2 area, TextStyle style) {
        return loadFontWithOffset(text, font, area, style);
    }

    default Size2 measureString(String text, Dash font) {
        return loadFont(text, font);
    }

    default Size2 measureText(String text, Dash font) {
        return loadFont(text, font);
    }

    // ---- font metrics (the surface measures fonts itself)

    default Canvas getMetrics() {
        return this;
    }

    default Canvas getMeasurer() {
        return this;
    }

    /** The size of the font on this surface, in points. */
    default float measure(Dash font) {
        return font == null ? 0.0f : font.getSize();
    }

    default float getFontSize(Dash font) {
        return measure(font);
    }

    /** The height of one line of text in the font, rounded up. */
    default int getLineHeight(Dash font) {
        return (int) Math.ceil(loadFont("Ag", font).getHeight());
    }

    /**
     * Marks the area as a hyperlink to the address: the link area of drawText(Rect, String), which
     * the recording canvas keeps for the output.
     */
    default void addLink(Rect area, String address) {
        drawText(area, address);
    }
}
