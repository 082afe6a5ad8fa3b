package app.image.codec;

import app.chart.Color;
import app.chart.core.graphics.ColorGrid;
import app.core.common.drawing.Bitmap;

/**
 * An image held as pixels: its samples are the pixels' RGB; when opaque output is required a
 * translucent pixel is blended over white.
 */
public class RasterImageSource extends ImageBase {
    private final ColorGrid image;
    private final boolean opaque;

    public RasterImageSource(ColorGrid image, boolean opaque) {
        this.image = image;
        this.opaque = opaque;
    }

    @Override
    public byte[] getSamples() {
        byte[] samples = new byte[getWidth() * getHeight() * 3];
        int i = 0;
        Color white = Color.create(255, 255, 255, 255);
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                Color c = image.getPixel(x, y);
                if (opaque && (c.getAlpha() & 0xFF) < 0xFF) {
                    c = ContentStreamWriter.blendColor(c, white);
                }
                samples[i++] = c.getRed();
                samples[i++] = c.getGreen();
                samples[i++] = c.getBlue();
            }
        }
        return samples;
    }

    @Override
    public Bitmap getMask() {
        return null;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getBitsPerComponent() {
        return 8;
    }

    @Override
    public ColorSpace getColorSpace() {
        return ColorSpace.getDefault();
    }

    @Override
    public boolean isIndexed() {
        return false;
    }

    @Override
    public boolean isInterpolated() {
        return false;
    }
}
