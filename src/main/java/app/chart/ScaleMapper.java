package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.io.ArchiveInput;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.common.drawing.TextStyle;
import app.core.common.drawing.Bitmap;
import app.image.codec.ClipRegion;
import app.image.codec.FontResolver;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import app.viewer.core.document.model.shape.Dash;

/**
 * The recording canvas RendererFactory creates. Lengths given in the page unit (1 display,
 * 2 pixel, 3 point) are recorded in points, text and images as nodes of the tree beside the
 * paths, and the clip is kept in the drawing state.
 */
class ScaleMapper extends AbstractGraphicsCanvas {

    /** A text drawn into a box of the tree. */
    static class Text extends RenderItem {
        final String text;
        final Dash font;
        final ClipPainter paint;
        final Rect box;
        final TextStyle style;
        final AffineTransform transform;

        Text(String text, Dash font, ClipPainter paint, Rect box, TextStyle style, AffineTransform transform) {
            this.text = text;
            this.font = font;
            this.paint = paint;
            this.box = box;
            this.style = style;
            this.transform = transform;
        }
    }

    /** An image drawn into a box of the tree; source is the part of the image, or null for all. */
    static class Image extends RenderItem {
        final Bitmap bitmap;
        final Bounds source;
        final Rect box;
        final AffineTransform transform;

        Image(Bitmap bitmap, Bounds source, Rect box, AffineTransform transform) {
            this.bitmap = bitmap;
            this.source = source;
            this.box = box;
            this.transform = transform;
        }
    }

    ScaleMapper() {
        this(1, 1, ChartType.getDefault(), null, null, null, null);
    }

    ScaleMapper(int width, int height, ChartType targetSurface, RenderSettings settings,
            ArchiveInput geometryFactory, FlowVisitor hostListener, FontResolver resourceLoader) {
        super(width, height, targetSurface, settings, geometryFactory, hostListener, resourceLoader);
    }

    void setSyncWrapper(Canvas2 wrapper) {
        setTextRenderer(wrapper);
    }

    /** The root of the recorded tree. */
    ShapeGroup getShapeGroup() {
        return rootGroup;
    }

    /** A length in the page unit as points. */
    @Override
    float scaleX(float value) {
        switch (pageUnit) {
        case 1:
            return value * 72f / 96f;
        case 3:
            return value;
        default:
            return value * 72f / horizontalDpi;
        }
    }

    /** A length in the page unit as device pixels at the resolution. */
    @Override
    float toDeviceUnits(float value, float dpi) {
        switch (pageUnit) {
        case 1:
            return value * dpi / 96f;
        case 3:
            return value * dpi / 72f;
        default:
            return value;
        }
    }

    @Override
    protected void drawBitmap(float left, float top, float width, float height, Bitmap image) {
        currentGroup.add(new Image(image, null, new Rect(scaleX(left), scaleX(top), scaleX(width), scaleX(height)),
                getTransform()));
    }

    @Override
    public void drawBitmap(Bitmap image, Bounds source, int left, int top, int width, int height, int unit) {
        currentGroup.add(new Image(image, source, new Rect(scaleX(left), scaleX(top), scaleX(width), scaleX(height)),
                getTransform()));
    }

    @Override
    protected void drawText(String text, Dash font, ClipPainter brush, float left, float top, float width,
            float height, TextStyle options) {
        currentGroup.add(new Text(text, font, brush, new Rect(scaleX(left), scaleX(top), scaleX(width),
                scaleX(height)), options, getTransform()));
    }

    /** Sets the clip to the region (kind 0) or to its overlap with the current clip. */
    @Override
    protected void drawRegionInternal(ClipRegion clip, int drawKind) {
        ClipRegion current = graphicsState.getClip();
        if (drawKind == 0 || current == null) {
            graphicsState.setClip(clip);
            return;
        }
        Rect a = current.getBounds();
        Rect b = clip.getBounds();
        float l = Math.max(a.getX(), b.getX());
        float t = Math.max(a.getY(), b.getY());
        float r = Math.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        float d = Math.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        graphicsState.setClip(new ClipRegion(new Rect(l, t, Math.max(0, r - l), Math.max(0, d - t))));
    }

    @Override
    public void resetClip() {
        graphicsState.setClip(null);
    }

    @Override
    public void setTransform(AffineTransform matrix) {
        graphicsState.setTransform(matrix);
    }

    @Override
    public int getRenderingMode() {
        return graphicsState.getMode();
    }
}
