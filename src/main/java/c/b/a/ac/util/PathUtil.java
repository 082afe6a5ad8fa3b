package c.b.a.ac.util;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Bounds of paths.
 */
public class PathUtil {

    private static final int CURVE_STEPS = 16;

    private PathUtil() {
    }

    /**
     * The advance width of text in points: from the font file when there is one, else from the
     * paint (which carries the font), else from the platform font of that name, size and style.
     */
    public static float measureWidth(android.graphics.Paint paint, app.image.codec.FontFile font, String text,
            String name, float size, int style) {
        if (font != null) {
            return font.measureString(text, size);
        }
        if (paint != null) {
            return paint.measureText(text);
        }
        java.awt.Font awt = new java.awt.Font(name, style & 3, 1).deriveFont(size);
        return (float) awt.getStringBounds(text, new java.awt.font.FontRenderContext(null, true, true)).getWidth();
    }

    /**
     * The smallest rectangle that holds the path, with curves measured along the curve rather
     * than by their control points. An empty path gives an empty rectangle at the origin.
     */
    public static Rect getBounds(PathBuilder path) {
        Point[] points = path.getPathPoints();
        byte[] types = path.getPathTypes();
        if (points.length == 0) {
            return new Rect();
        }
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < points.length; i++) {
            if ((types[i] & 0x07) == PathBuilder.TYPE_BEZIER && i + 2 < points.length && i > 0) {
                Point p0 = points[i - 1];
                Point p1 = points[i];
                Point p2 = points[i + 1];
                Point p3 = points[i + 2];
                for (int s = 1; s <= CURVE_STEPS; s++) {
                    float t = s / (float) CURVE_STEPS;
                    float u = 1 - t;
                    float a = u * u * u;
                    float b = 3 * u * u * t;
                    float c = 3 * u * t * t;
                    float d = t * t * t;
                    include(box, a * p0.getX() + b * p1.getX() + c * p2.getX() + d * p3.getX(),
                            a * p0.getY() + b * p1.getY() + c * p2.getY() + d * p3.getY());
                }
                i += 2;
            } else {
                include(box, points[i].getX(), points[i].getY());
            }
        }
        return Rect.fromBounds(box[0], box[1], box[2], box[3]);
    }

    private static void include(float[] box, float x, float y) {
        box[0] = Math.min(box[0], x);
        box[1] = Math.min(box[1], y);
        box[2] = Math.max(box[2], x);
        box[3] = Math.max(box[3], y);
    }

    public static Rect toRect(PathBuilder path) {
        return getBounds(path);
    }

    /** The area a paint built for the path covers: its bounds. */
    public static Rect toPath(PathBuilder path) {
        return getBounds(path);
    }

    public static Rect toRect(Bounds bounds) {
        return new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * The width and height in pixels of a raster image file; the metafile flag and dpi are for
     * images measured in their own units, which this reader does not take. Bytes that are no image
     * the JDK reads throw IllegalArgumentException.
     */
    public static int[] getImageSize(boolean metafile, byte[] data, int dpi) throws java.io.IOException {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
        if (image == null) {
            throw new IllegalArgumentException("not a readable image");
        }
        return new int[] {image.getWidth(), image.getHeight()};
    }
}
