package app.chart;

/** A book's picture store: the images its drawings share, added from their bytes. */
class ImageStore {

    private final BlipStore blips = new BlipStore();

    BlipStore getBlips() {
        return blips;
    }

    /**
     * Adds an image from its file bytes (its type found from the bytes) and returns its index; an
     * image already held is shared. The options are not used by the store.
     */
    int addImage(byte[] data, Object options) {
        PictureBlip blip = new PictureBlip();
        blip.load(data, Clock.getResolution());
        return blips.add(blip, true);
    }
}
