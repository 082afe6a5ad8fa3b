package app.chart;

/** A book's picture store: the images its drawings share, added from their bytes. */
class ImageStore {

    private final BlipStore blips = new BlipStore();

    BlipStore getBlips() {
        return blips;
    }

    /** The pictures as OleObject names them. */
    BlipStore getFormatList() {
        return blips;
    }

    /**
     * Adds an image from its file bytes (its type found from the bytes) and returns its index; an
     * image already held is shared. The options are not used by the store.
     */
    int addImage(byte[] data, Object options) {
        PictureBlip blip = new PictureBlip();
        blip.load(data, ScreenResolution.getResolution());
        return blips.add(blip, true);
    }

    /**
     * The 1-based reference in this store for a shape copied with its picture item (reference ref
     * in its own book's store): in the same book the picture gains one user; from another book it
     * is added here (an equal image is shared). 0 when the shape has no picture.
     */
    int mapItem(Item item, int ref, boolean sameBook) {
        return blips.findFormat(item, ref, sameBook);
    }
}
