package app.image.codec;

import app.chart.common.util.io.ArchiveInput;
import app.chart.core.graphics.ColorGrid;
import app.core.common.drawing.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Static image helpers of the renderers: turns the device-independent bitmaps that metafile
 * records carry into image file data, makes raster images and writes them as JPEG.
 */
public final class ByteReader {

    private ByteReader() {
    }

    /**
     * The bitmap file for a device-independent bitmap (info header, colour table, pixels): the
     * 14-byte file header is put in front, its pixel offset taken from the info header. Data that
     * already is a bitmap file, or too short for an info header, is returned as it is.
     */
    public static byte[] toImageData(byte[] dib) {
        if (dib.length < 12 || dib[0] == 'B' && dib[1] == 'M') {
            return dib;
        }
        int headerSize = readInt(dib, 0);
        int tableSize;
        if (headerSize == 12) {
            // The old core header: 16-bit bit count at 10, three bytes a colour.
            int bitCount = dib[10] & 0xFF | (dib[11] & 0xFF) << 8;
            tableSize = bitCount <= 8 ? 3 << bitCount : 0;
        } else {
            if (dib.length < 36) {
                return dib;
            }
            int bitCount = dib[14] & 0xFF | (dib[15] & 0xFF) << 8;
            int compression = readInt(dib, 16);
            int used = readInt(dib, 32);
            int colors = used != 0 ? used : bitCount <= 8 ? 1 << bitCount : 0;
            tableSize = colors * 4;
            if (headerSize == 40 && (compression == 3 || compression == 6)) {
                // Bit-field masks follow a plain info header.
                tableSize += compression == 3 ? 12 : 16;
            }
        }
        int offset = 14 + headerSize + tableSize;
        int size = 14 + dib.length;
        byte[] file = new byte[size];
        file[0] = 'B';
        file[1] = 'M';
        writeInt(file, 2, size);
        writeInt(file, 10, offset);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }

    /** The image as 32-bit ARGB pixels, a new grid that the caller may change. */
    public static ColorGrid convert(ColorGrid image) {
        return new ColorGrid(image);
    }

    /** A transparent ARGB image of the size. */
    public static ColorGrid createImage(int width, int height) {
        return new ColorGrid(width, height);
    }

    /** A transparent image of the size; every pixel format is drawn on as 32-bit ARGB. */
    public static Bitmap createBitmap(int width, int height, int pixelFormat) {
        return createImage(width, height);
    }

    /** Writes the image as JPEG of the quality (0 to 100) to the stream. */
    public static void write(Bitmap image, ArchiveInput out, int quality) {
        ColorGrid grid = image instanceof ColorGrid ? (ColorGrid) image : new ColorGrid(image);
        BufferedImage rgb = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < grid.getHeight(); y++) {
            for (int x = 0; x < grid.getWidth(); x++) {
                rgb.setRGB(x, y, grid.getColor(x, y).toArgb());
            }
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter writer = writers.next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100.0f);
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out.getOutputStream())) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(rgb, null, null), param);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            writer.dispose();
        }
    }

    public static void encode(ColorGrid image, ArchiveInput out, long quality) {
        write(image, out, (int) quality);
    }

    private static int readInt(byte[] data, int pos) {
        return data[pos] & 0xFF | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
                | (data[pos + 3] & 0xFF) << 24;
    }

    private static void writeInt(byte[] data, int pos, int value) {
        for (int i = 0; i < 4; i++) {
            data[pos + i] = (byte) (value >> 8 * i);
        }
    }
}
