package app.chart;

/**
 * The shape ids of one sheet's drawing: its id cluster in the book's drawing group (the drawing's
 * id and the last shape id used in it) and the count of its type 20 shapes (IndexedNameEntry),
 * which removing such a shape lowers.
 */
class ShapeIndex {

    /** A count that the shape list reads and sets. */
    static final class Counter {
        private int value;

        int getValue() {
            return value;
        }

        void setValue(int value) {
            this.value = value;
        }
    }

    private final ShapeList shapes;
    private final DrawingGroup tree;
    private final IdCluster cluster;
    private final Counter counter = new Counter();

    /** The drawing of shapes in slot listIndex of the tree's clusters (made when missing). */
    ShapeIndex(ShapeList shapes, DrawingGroup tree, int listIndex) {
        this.shapes = shapes;
        this.tree = tree;
        while (tree.getClusters().size() <= listIndex) {
            IdCluster added = new IdCluster();
            added.drawingId = tree.getClusters().size() + 1;
            tree.getClusters().add(added);
        }
        this.cluster = tree.getClusters().get(listIndex);
        if (cluster.drawingId > tree.getMaxDrawingId()) {
            tree.setMaxDrawingId(cluster.drawingId);
        }
    }

    DrawingGroup getTree() {
        return tree;
    }

    ShapeList getShapes() {
        return shapes;
    }

    Counter getCounter() {
        return counter;
    }

    /** The drawing's id in the book's drawing group. */
    int getDrawingId() {
        return cluster.drawingId;
    }

    /** The last shape id used in the drawing. */
    int getLastShapeId() {
        return cluster.currentShapeId;
    }

    /** Records a shape that got its id: the cluster's last id and the group's highest id follow it. */
    void register(DrawingShape shape) {
        cluster.currentShapeId = Math.max(cluster.currentShapeId, shape.getId());
        DrawingGroupHeader header = tree.getHeader();
        header.maxShapeId = Math.max(header.maxShapeId, cluster.drawingId * 1024 + cluster.currentShapeId);
        if (shape.getShapeType() == 20) {
            counter.value++;
        }
    }

    /**
     * register, and the image bytes go into the book's picture store (an equal image is shared).
     * Returns the 1-based picture reference, 0 without bytes.
     */
    int registerWithImage(DrawingShape shape, byte[] data) {
        register(shape);
        if (data != null)
            shape.setImageSize(ImageSize.of(data));
        return data == null ? 0 : tree.getImageStore().addImage(data, null) + 1;
    }
}
