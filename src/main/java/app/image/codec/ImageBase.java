package app.image.codec;

import app.core.common.drawing.Bitmap;

/** An image to be written as a PDF image XObject: its samples, size, colour space and mask. */
public abstract class ImageBase {
    /** The image's bytes as given, or null when it is held as pixels. */
    protected byte[] data;

    /** True when the image is held as its given bytes rather than decoded pixels. */
    public boolean isRaw() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    /** The 8-bit RGB samples of the image, row by row, decoded from its bytes. */
    public byte[] getSamples() {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            byte[] samples = new byte[image.getWidth() * image.getHeight() * 3];
            int i = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    samples[i++] = (byte) (rgb >> 16);
                    samples[i++] = (byte) (rgb >> 8);
                    samples[i++] = (byte) rgb;
                }
            }
            return samples;
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("image cannot be decoded", e);
        }
    }

    /** The soft mask of the image, or null for none. */
    public abstract Bitmap getMask();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getBitsPerComponent();

    public abstract ColorSpace getColorSpace();

    public abstract boolean isIndexed();

    public abstract boolean isInterpolated();
}
