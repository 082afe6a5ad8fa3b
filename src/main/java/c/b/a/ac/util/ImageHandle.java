package c.b.a.ac.util;

import app.chart.ChartType;
import app.chart.Color;
import app.chart.ImageTypes;
import app.image.codec.ByteReader;
import c.b.a.ac.util.Log;

public class ImageHandle implements com.docs.core.platform.api.Renderer {
    /**
     * Becomes null after release(), and renderRegion and save then throw.
     */
    private com.docs.core.platform.api.image.ColorGrid decoder;
    private int resolution;

    private void setImage(com.docs.core.platform.api.image.ColorGrid colorGrid) {
        decoder = colorGrid;
        // resolution holds whatever ImageTypes.formatOf returns for the grid's type.
        resolution = ImageTypes.formatOf(colorGrid.getType());
    }

    /**
     * These save helpers log and swallow errors, so callers of save and saveWithQuality never see
     * a failure.
     */
    private static void saveImage(com.docs.core.platform.api.image.ColorGrid colorGrid, com.docs.core.platform.api.io.ArchiveInput output) {
        try {
            colorGrid.save(output, ChartType.getDefault());
        } catch (Exception exception) {
            Log.report(exception);
        }
    }

    private static void saveImageQuality(com.docs.core.platform.api.image.ColorGrid colorGrid, com.docs.core.platform.api.io.ArchiveInput output, int quality) {
        try {
            ByteReader.encode(colorGrid, output, (long) quality);
        } catch (Exception exception) {
            Log.report(exception);
        }
    }

    private static void saveImageOptions(com.docs.core.platform.api.image.ColorGrid colorGrid, com.docs.core.platform.api.io.ArchiveInput output, int level, boolean optimize) {
    }

    public ImageHandle(byte[] data) {
        setImage(new com.docs.core.platform.api.image.ColorGrid(new com.docs.core.platform.api.io.BufferedByteStream(data)));
    }

    public ImageHandle(com.docs.core.platform.api.image.Painter painter) {
        // Throws ClassCastException when the painter's image is not a ColorGrid.
        setImage((com.docs.core.platform.api.image.ColorGrid) painter.getImage());
    }

    public ImageHandle(int width, int height) {
        setImage(ByteReader.createImage(width, height));
    }

    @Override
    public void dispose() {
        // Releases the grid before unregistering. release() may run more than once because it
        // clears the field.
        release();
        com.docs.core.platform.api.Registry.unregister(this);
    }

    public void release() {
        if (decoder != null) {
            decoder.free();
            decoder = null;
        }
    }

    public void renderRegion(int x, int y, Color color) {
        decoder.setPixel(x, y, color);
    }

    public void save(com.docs.core.platform.api.io.ArchiveInput output, int format) {
        switch (format) {
            case 5:
                // Format 5 is encoded at quality 80, and format 6 uses the grid's own save.
                saveImageQuality(decoder, output, 80);
                break;
            case 6:
                saveImage(decoder, output);
                break;
            case 67:
                saveImageOptions(decoder, output, 5, false);
                break;
            default:
                // Any format not listed here throws, and nothing is written.
                throw new IllegalStateException("Cannot save in this image format.");
        }
    }

    public int getResolution() {
        return resolution;
    }

    public void saveWithQuality(com.docs.core.platform.api.io.ArchiveInput output, int quality) {
        saveImageQuality(decoder, output, quality);
    }
}
