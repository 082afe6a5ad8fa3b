package app.image.codec;

import app.chart.ImageTypes;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** An image as a package part holds it. */
final class Entry {
    private Entry() {
    }

    /**
     * Returns the image in a form a package part can hold: a BMP or GIF is written again as PNG;
     * any other image, or one that cannot be read, is returned as it is.
     */
    static byte[] normalize(byte[] data) {
        int type = ImageTypes.detectType(data);
        if (type != 7 && type != 66) {
            return data;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return data;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return data;
        }
    }
}
