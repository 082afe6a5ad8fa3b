/*
 * Draws a text string as a path with stacked copies. draw paints the fill once under a fixed
 * offset, scale and size transform. It then restores the canvas state and paints brushes of the
 * target colour, numbered 1 to copies with style 2. Last it paints the fill again, so the fill
 * sits on top. configureShape or configureSource must run before draw: either one picks the fill,
 * a shape painter or a brush of the source colour, and the transform size. measure adds the
 * copies' extent to the text's own extent.
 */
package app.chart;

import app.chart.common.util.geom.ArcPoint;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.FontProportions;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;

class PinRenderer implements Renderable {
    protected Color sourceLayer;
    protected Color targetLayer;
    protected int copies;
    protected ClipPainter shape;
    protected boolean useSource;
    private float offsetX;
    private float offsetY;
    private float scaleX;
    private float scaleY;
    private float width;
    private float height;

    /**
     * Fills with the shape painter; useSource is cleared, so draw ignores sourceLayer.
     */
    public void configureShape(ClipPainter shape, Color target, int copies) {
        this.shape = shape;
        this.useSource = false;
        this.targetLayer = target;
        this.copies = copies;
        this.offsetX = -1.5F;
        this.offsetY = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 0.5F;
        this.width = 50.0F;
        this.height = 40.0F;
    }

    /**
     * Uses the same offset and scale as configureShape but a 130 by 88 size, and fills with a new
     * brush of the source colour.
     */
    public void configureSource(Color source, Color target, int copies) {
        this.sourceLayer = source;
        this.useSource = true;
        this.targetLayer = target;
        this.copies = copies;
        this.offsetX = -1.5F;
        this.offsetY = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 0.5F;
        this.width = 130.0F;
        this.height = 88.0F;
    }

    @Override
    public boolean draw(Canvas canvas, FontProportions font, int n1, int n2, String str, ArcPoint lineMetrics, TextStyle style) {
        PathBuilder path = new PathBuilder();
        path.addString(str, font, n1, n2, lineMetrics, style);
        AffineTransform toPinSpace = new AffineTransform();
        toPinSpace.setOffset(offsetX, offsetY);
        toPinSpace.setScale(scaleX, scaleY);
        toPinSpace.setSize(width, height);
        // The state is saved before the transform so that only the first fill is painted in pin
        // space; the copies and the final fill use the caller's transform.
        GraphicsState state = canvas.getState();

        canvas.applyTransform(toPinSpace);
        canvas.paint(useSource ? new Brush(sourceLayer) : shape, path);
        canvas.restoreState(state);

        // Runs once for each i from 1 to copies; zero or a negative count paints no copies.
        for (int i = 1; i <= copies; i++) {
            Brush copy = new Brush(targetLayer, i);
            copy.setStyle(2);
            canvas.paint(copy, path);
        }

        canvas.paint(useSource ? new Brush(sourceLayer) : shape, path);
        return true;
    }

    @Override
    public boolean measure(Canvas canvas, FontProportions font, int n1, int n2, String str, ArcPoint size, TextStyle style, float[] minX, float[] minY) {
        PathBuilder pb = new PathBuilder();
        pb.addString(str, font, n1, n2, size, style);
        minX[0] = size.getX();
        minY[0] = size.getY();
        // minX and minY are one-element in-out arrays seeded from size; a failed path measurement
        // is passed straight up.
        if (!Measurer.measurePath(canvas, pb, minX, minY)) {
            return false;
        } else {
            float[] minX0 = new float[1];
            float[] minY0 = new float[1];
            minX0[0] = 0.0F;
            minY0[0] = 0.0F;
            boolean ok = true;
            // The layers are measured into fresh zeroed arrays, and their result is added to the
            // text extent only on success.
            ok &= Measurer.measureLayers(canvas, copies, 0.0F, minX0, minY0);
            float minLW = minX0[0];
            float maxLW = minY0[0];
            if (!ok) {
                return false;
            } else {
                minX[0] += minLW;
                minY[0] += maxLW;
                return true;
            }
        }
    }
}
