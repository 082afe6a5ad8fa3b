package app.core.common.drawing;

import app.viewer.core.graphics.text.DrawTarget;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A raster image in memory (ARGB pixels) that can be drawn on.
 */
public class RasterImage {
    private final BufferedImage image;

    /** type is the pixel format code; pixels are kept as 32-bit ARGB whatever the type. */
    public RasterImage(int width, int height, int type) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Returns a target that draws onto this image. */
    public DrawTarget createTarget() {
        return (text, x, y) -> {
            Graphics2D g = image.createGraphics();
            try {
                g.drawString(text, x, y);
            } finally {
                g.dispose();
            }
        };
    }
}
