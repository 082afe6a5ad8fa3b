package app.chart;

import java.util.ArrayList;

/**
 * What the drawings of a book share: the drawing group record (shape id counts and the id
 * clusters of the drawings) and the picture store.
 */
class DrawingGroup {

    private final ImageStore imageStore = new ImageStore();
    private final DrawingGroupHeader header = new DrawingGroupHeader();
    private final ArrayList<IdCluster> clusters = new ArrayList<>();
    private int maxDrawingId;

    /** A new drawing (id cluster) for the shape list. */
    ShapeIndex createIndex(ShapeList list, DrawingGroup tree) {
        return new ShapeIndex(list, tree, tree.clusters.size());
    }

    ImageStore getImageStore() {
        return imageStore;
    }

    BlipStore getBlipStore() {
        return imageStore.getBlips();
    }

    DrawingGroupHeader getHeader() {
        return header;
    }

    ArrayList<IdCluster> getClusters() {
        return clusters;
    }

    /** The highest drawing id given so far. */
    int getMaxDrawingId() {
        return maxDrawingId;
    }

    void setMaxDrawingId(int maxDrawingId) {
        this.maxDrawingId = maxDrawingId;
    }

    /** 0 for the book's drawing group, 1 for the header/footer pictures' (records with a 14-byte header). */
    private int type;
    /** The group's records other than the group header and the picture store, kept whole. */
    private final ArrayList<byte[]> records = new ArrayList<>();

    DrawingGroup() {
    }

    DrawingGroup(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }

    ArrayList<byte[]> getRecords() {
        return records;
    }

    /** The group the reader fills: this one. */
    DrawingGroup getDrawingGroup() {
        return this;
    }
}
