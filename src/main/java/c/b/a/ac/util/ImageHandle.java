/*
 * Wraps one ColorGrid image as a Renderer, built from encoded bytes, from a Painter's image or as
 * a width by height grid. renderRegion sets pixels, and save or saveWithQuality write the grid
 * out. release frees the grid and clears the field, after which renderRegion throws
 * NullPointerException. dispose also unregisters the handle from Registry.
 */
package c.b.a.ac.util;

import app.chart.ChartType;
import app.chart.Color;
import app.chart.ImageTypes;
import app.image.codec.ByteReader;
import c.b.a.ac.util.Log;

public class ImageHandle implements app.chart.core.base.Renderer {
    private app.chart.core.graphics.ColorGrid decoder;
    private int resolution;

    private void setImage(app.chart.core.graphics.ColorGrid colorGrid) {
        decoder = colorGrid;
        // resolution holds the image type code (ImageTypes.typeOf) of the grid's format.
        resolution = ImageTypes.typeOf(colorGrid.getRawFormat());
    }

    /**
     * These save helpers log errors and rethrow them unchecked, so callers of save and
     * saveWithQuality see a failure.
     */
    private static void saveImage(app.chart.core.graphics.ColorGrid colorGrid, app.chart.common.util.io.ArchiveInput output) {
        try {
            colorGrid.save(output, ChartType.getDefault());
        } catch (Exception exception) {
            Log.report(exception);
            throw new IllegalStateException(exception);
        }
    }

    private static void saveImageQuality(app.chart.core.graphics.ColorGrid colorGrid, app.chart.common.util.io.ArchiveInput output, int quality) {
        try {
            ByteReader.encode(colorGrid, output, (long) quality);
        } catch (Exception exception) {
            Log.report(exception);
            throw new IllegalStateException(exception);
        }
    }

    private static void saveImageOptions(app.chart.core.graphics.ColorGrid colorGrid, app.chart.common.util.io.ArchiveInput output, int level, boolean optimize) {
    }

    public ImageHandle(byte[] data) {
        setImage(new app.chart.core.graphics.ColorGrid(new app.chart.common.util.io.BufferedByteStream(data)));
    }

    /**
     * Casts the painter's image, so a Painter whose image is not a ColorGrid throws
     * ClassCastException.
     */
    public ImageHandle(app.chart.Painter painter) {
        setImage((app.chart.core.graphics.ColorGrid) painter.getImage());
    }

    public ImageHandle(int width, int height) {
        setImage(ByteReader.createImage(width, height));
    }

    @Override
    public void dispose() {
        release();
        app.chart.common.util.Registry.unregister(this);
    }

    /**
     * A second call does nothing, because the field is already null.
     */
    public void release() {
        if (decoder != null) {
            decoder.free();
            decoder = null;
        }
    }

    public void renderRegion(int x, int y, Color color) {
        decoder.setPixel(x, y, color);
    }

    /**
     * Format 5 encodes through ByteReader at quality 80, and format 6 uses ColorGrid.save with the
     * default ChartType; an unlisted code throws IllegalStateException.
     */
    public void save(app.chart.common.util.io.ArchiveInput output, int format) {
        switch (format) {
            case 5:
                saveImageQuality(decoder, output, 80);
                break;
            case 6:
                saveImage(decoder, output);
                break;
            case 67:
                saveImageOptions(decoder, output, 5, false);
                break;
            default:
                throw new IllegalStateException("Cannot save in this image format.");
        }
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Like format 5 of save, but passes the caller's quality, widened to long, to
     * ByteReader.encode.
     */
    public void saveWithQuality(app.chart.common.util.io.ArchiveInput output, int quality) {
        saveImageQuality(decoder, output, quality);
    }
}
