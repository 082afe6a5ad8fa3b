package app.chart.core.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import app.chart.ChartType;
import app.chart.Color;
import app.chart.ImageTypes;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;

/**
 * A raster image of 32-bit ARGB pixels, row by row from the top-left corner.
 */
public class ColorGrid extends Bitmap {

    private final int width;
    private final int height;
    private int[] pixels;
    /** The format the pixels were decoded from; a grid made in memory has the default format. */
    private ChartType rawFormat = ChartType.getDefault();

    /** A transparent image of the given size. */
    public ColorGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** A raster copy of the image; an image that holds no pixels gives a transparent one. */
    public ColorGrid(Bitmap source) {
        this(source.getWidth(), source.getHeight());
        if (source instanceof ColorGrid) {
            System.arraycopy(((ColorGrid) source).pixels, 0, pixels, 0, pixels.length);
        }
        setResolution(source.getHorizontalDpi(), source.getVerticalDpi());
    }

    /** Decodes the image the stream holds from its position. */
    public ColorGrid(BufferedByteStream stream) {
        this(Bitmap.decode(stream));
    }

    /** Decodes the first length bytes (PNG, JPEG, BMP, GIF or TIFF). */
    public static ColorGrid decode(byte[] bytes, int length) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes, 0, length));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot decode the image.", e);
        }
        if (image == null) {
            throw new IllegalArgumentException("Unsupported image format.");
        }
        ColorGrid grid = new ColorGrid(image.getWidth(), image.getHeight());
        image.getRGB(0, 0, grid.width, grid.height, grid.pixels, 0, grid.width);
        grid.rawFormat = ImageTypes.formatOf(ImageTypes.detectType(bytes));
        return grid;
    }

    /** Encodes the pixels in the format; JPEG and BMP drop the alpha. Metafile formats throw. */
    @Override
    public void save(ArchiveInput out, ChartType format) {
        String name = format.toString();
        boolean opaque = "jpeg".equals(name) || "bmp".equals(name);
        BufferedImage image = new BufferedImage(width, height, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, name, bytes)) {
                throw new IllegalArgumentException("Cannot encode images as " + name + ".");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] encoded = bytes.toByteArray();
        out.write(encoded, 0, encoded.length);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public ChartType getRawFormat() {
        return rawFormat;
    }

    /** The pixel format. */
    public int getType() {
        return FORMAT_ARGB32;
    }

    @Override
    public int getPixelFormat() {
        return getType();
    }

    public Color getColor(int x, int y) {
        return Color.fromArgb(pixels[y * width + x]);
    }

    public Color getPixel(int x, int y) {
        return getColor(x, y);
    }

    public void setPixel(int x, int y, Color color) {
        pixels[y * width + x] = color.toArgb();
    }

    @Override
    public Bitmap copy() {
        return new ColorGrid(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        pixels = new int[0];
    }

    public void free() {
        dispose();
    }
}
