package app.image.codec;

import app.chart.ImageTypes;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;

/**
 * An encoded image placed at a position and drawn at a size. The key identifies the image for
 * writers that store each image once; the image type is detected from the data (0 unknown,
 * 5 JPEG, 6 PNG...).
 */
public class ImageShape extends RenderItem {

    private final Point position;
    private final Size2 size;
    private final byte[] data;
    private final int imageType;
    private long key;

    public ImageShape(Point position, Size2 size, byte[] data) {
        this.position = position;
        this.size = size;
        this.data = data;
        this.imageType = ImageTypes.detectType(data);
    }

    /** An image of the bytes the stream holds. */
    public static ImageShape create(Point position, Size2 size, BufferedByteStream stream) {
        return new ImageShape(position, size, stream.toByteArray());
    }

    public Point getPosition() {
        return position;
    }

    public Size2 getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }

    public int getImageType() {
        return imageType;
    }

    public long getKey() {
        return key;
    }

    public void setFilter(long key) {
        this.key = key;
    }
}
