package app.core.common.drawing;

import app.chart.common.util.geom.ClipPainter;

/** A fill that tiles an image (its file bytes). */
public class ImageBrush extends ClipPainter {
    private final byte[] image;

    public ImageBrush(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }

    @Override
    public Object copy() {
        return new ImageBrush(image);
    }
}
