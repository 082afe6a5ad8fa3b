package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.core.common.drawing.Bitmap;

/**
 * A paint that tiles an image: the part of the image inside the source rectangle, placed by the
 * transform, repeated by the wrap mode (0 tiles, 4 draws it once).
 */
public class Painter extends ClipPainter {

    private final Bitmap image;
    private final int wrapMode;
    private final Rect source;
    private AffineTransform transform = new AffineTransform();

    public Painter(Bitmap image) {
        this(image, new Rect(0, 0, image.getWidth(), image.getHeight()));
    }

    public Painter(Bitmap image, Rect source) {
        this(image, 0, source);
    }

    public Painter(Bitmap image, int wrapMode, Rect source) {
        this.image = image;
        this.wrapMode = wrapMode;
        this.source = source;
    }

    public Bitmap getImage() {
        return image;
    }

    public Rect getSource() {
        return source;
    }

    /** The wrap mode. */
    public int getStride() {
        return wrapMode;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    @Override
    public Object copy() {
        float[] m = transform.getMatrix();
        // The image is copied too, so the copy a canvas keeps outlives the caller's disposal of it.
        Painter copy = new Painter(image.copy(), wrapMode, new Rect(source.getX(), source.getY(), source.getWidth(), source.getHeight()));
        copy.transform = new AffineTransform(m[0], m[1], m[2], m[3], m[4], m[5]);
        return copy;
    }
}
