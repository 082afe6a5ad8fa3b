package app.image.codec;

/** An image stored once in an export: its part name, pixel size and bytes. */
public class ImageResource {
    private final String name;
    private final ScaledRect size;
    private final byte[] data;

    public ImageResource(String name, ScaledRect size, byte[] data) {
        this.name = name;
        this.size = size;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
