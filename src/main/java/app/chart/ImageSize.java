package app.chart;

import app.image.codec.ScaledRect;

/**
 * The size of a picture in screen pixels (96 dpi), read from its image header.
 */
class ImageSize {
    int width;
    int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The pixel size of the image in the given file bytes (its type found from the bytes). */
    static ImageSize of(byte[] data) {
        ScaledRect rect = ImageTypes.readImage(data);
        // The header's size is in points: 72 points an inch, 96 pixels an inch.
        return new ImageSize((int) Math.round(Math.abs(rect.getWidth()) * 96 / 72),
                (int) Math.round(Math.abs(rect.getHeight()) * 96 / 72));
    }
}
