package app.core.common.drawing;

import app.chart.ChartType;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.core.common.geom.Size;
import app.chart.core.graphics.ColorGrid;

/**
 * An image: a raster grid or encoded image data, with a size in pixels and a resolution.
 */
public abstract class Bitmap {

    /** 32 bits a pixel: alpha, red, green and blue. */
    public static final int FORMAT_ARGB32 = 2498570;

    /** The encoded image, for images kept in their stored form. */
    protected byte[] data;

    protected Size size;
    /** The format the image was read from (PNG for one made in memory). */
    private ChartType format = ChartType.getPng();

    private float horizontalDpi = 96.0f;
    private float verticalDpi = 96.0f;

    /**
     * Decodes the image from the stream's position to its end into a raster image. Formats the
     * platform cannot decode (metafiles) throw IllegalArgumentException.
     */
    public static Bitmap decode(BufferedByteStream stream) {
        byte[] bytes = new byte[stream.available()];
        int n = stream.read(bytes, 0, bytes.length);
        Bitmap bitmap = ColorGrid.decode(bytes, Math.max(n, 0));
        bitmap.format = formatOf(bytes);
        return bitmap;
    }

    /** The format of image file bytes, told by their signature; PNG when none matches. */
    static ChartType formatOf(byte[] b) {
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return ChartType.getJpeg();
        }
        if (b.length >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return ChartType.getGif();
        }
        if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
            return ChartType.getBmp();
        }
        if (b.length >= 4 && ((b[0] == 'I' && b[1] == 'I' && b[2] == 42 && b[3] == 0) || (b[0] == 'M' && b[1] == 'M' && b[2] == 0 && b[3] == 42))) {
            return ChartType.getTiff();
        }
        if (b.length >= 44 && b[40] == ' ' && b[41] == 'E' && b[42] == 'M' && b[43] == 'F') {
            return ChartType.getEmf();
        }
        if (b.length >= 4 && (((b[0] & 0xFF) == 0xD7 && (b[1] & 0xFF) == 0xCD && (b[2] & 0xFF) == 0xC6 && (b[3] & 0xFF) == 0x9A)
                || (b[0] == 1 && b[1] == 0 && b[2] == 9 && b[3] == 0))) {
            return ChartType.getWmf();
        }
        return ChartType.getPng();
    }

    /** The format the image was read from. */
    public ChartType getInfo() {
        return format;
    }

    /** Decodes the image from the stream's position to its end, as decode does. */
    public static Bitmap fromStream(ArchiveInput stream) {
        byte[] bytes = new byte[(int) Math.max(0, stream.getLength() - stream.getPosition())];
        int n = stream.read(bytes, 0, bytes.length);
        Bitmap bitmap = ColorGrid.decode(bytes, Math.max(n, 0));
        bitmap.format = formatOf(bytes);
        return bitmap;
    }

    public static Bitmap load(BufferedByteStream stream) {
        return decode(stream);
    }

    public static Bitmap read(BufferedByteStream stream) {
        return decode(stream);
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Bitmap copy();

    public Size getSize() {
        return new Size(getWidth(), getHeight());
    }

    public void setResolution(float horizontalDpi, float verticalDpi) {
        this.horizontalDpi = horizontalDpi;
        this.verticalDpi = verticalDpi;
    }

    public float getHorizontalDpi() {
        return horizontalDpi;
    }

    public float getVerticalDpi() {
        return verticalDpi;
    }

    /** The pixel format; 0 for an image kept in its encoded form. */
    public int getPixelFormat() {
        return 0;
    }

    /** Writes the image; an image kept in its encoded form writes those bytes whatever the format. */
    public void save(ArchiveInput out, ChartType format) {
        out.write(data, 0, data.length);
    }

    public void encode(BufferedByteStream out, ChartType format) {
        save(out, format);
    }

    /** Drops the image data. */
    public void dispose() {
        data = null;
    }

    public void recycle() {
        dispose();
    }
}
