package app.chart;

/** What the drawings of a book share: the picture store. */
class DrawingGroup {

    private final ImageStore imageStore = new ImageStore();

    ImageStore getImageStore() {
        return imageStore;
    }

    BlipStore getBlipStore() {
        return imageStore.getBlips();
    }
}
