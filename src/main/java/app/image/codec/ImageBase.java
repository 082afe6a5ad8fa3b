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

    /** The soft mask of the image, or null for none. */
    public abstract Bitmap getMask();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getBitsPerComponent();

    public abstract ColorSpace getColorSpace();

    public abstract boolean isIndexed();

    public abstract boolean isInterpolated();
}
