package app.chart;

/**
 * An entry of a drawing's image store (a blip): the image bytes, a 16-byte uid by which equal
 * images are found, the count of shapes that use it, and the image's size and resolution.
 * PictureBlip holds pictures and metafiles, EncodedBlock converted bitmaps. The methods after the
 * abstract ones are the other names callers use.
 */
abstract class Item {

    int width;
    int height;
    int dpi;
    /** The item's identifier: its 1-based slot in the book's picture store (0: not stored). */
    int id;

    int getId() {
        return id;
    }

    abstract void setRefCount(int value);

    abstract int getRefCount();

    /** Adds delta to the reference count and returns the new count. */
    abstract int addRefCount(int delta);

    /** Stores image bytes of the given type, converting them where needed. */
    abstract void setImageData(byte[] data, int f0, int f1, String type);

    abstract byte[] getUid();

    abstract byte[] getPictureData();

    /** The entry as a record: header, uid, tag byte and data. */
    abstract byte[] getRecordBytes();

    /** The image format code. */
    abstract int getFormat();

    abstract boolean isBlip();

    /** The tag byte stored after the uid. */
    abstract byte getDefaultCode();

    int getCount() {
        return getRefCount();
    }

    void setCount(int value) {
        setRefCount(value);
    }

    int addReference(int delta) {
        return addRefCount(delta);
    }

    void load(byte[] data, int f0, int f1, String type) {
        setImageData(data, f0, f1, type);
    }

    /** Stores image bytes of a type found from the bytes, at dpi in both directions. */
    void load(byte[] data, int dpi) {
        setImageData(data, dpi, dpi, null);
    }

    /** The length of the image bytes, 0 without any. */
    int getSize() {
        byte[] data = getPictureData();
        return data == null ? 0 : data.length;
    }

    byte[] getData() {
        return getPictureData();
    }

    byte[] getBytes() {
        return getPictureData();
    }

    byte[] getImageBytes() {
        return getPictureData();
    }

    byte[] getPresetData() {
        return getPictureData();
    }

    byte getTypeByte() {
        return getDefaultCode();
    }

    boolean isPicture() {
        return isBlip();
    }
}
