package app.chart;

/**
 * The record of a drawing shape: its flags and its option table (numbered properties).
 */
class ShapeMask {
    private final ShapeFlags flags = new ShapeFlags();
    private final PropertyTable options;
    private final Anchor anchor;

    ShapeMask(DrawingShape shape) {
        options = new PropertyTable(shape);
        anchor = new Anchor(shape);
    }

    /** The shape's anchor as the record sets it: type (1 move with cells, 2 move and size) and rows. */
    static final class Anchor {
        private final DrawingShape shape;

        Anchor(DrawingShape shape) {
            this.shape = shape;
        }

        void setType(int type) {
            shape.setAnchorType(type);
        }

        void setTopRow(int row) {
            shape.setTopRow(row);
        }

        void setBottomRow(int row) {
            shape.setBottomRow(row);
        }

        int getAnchorType() {
            return shape.getAnchorType();
        }

        /** The scale the shape's size is to take when the sheet is laid out; null when none was read. */
        Scale getScale() {
            return scale;
        }

        void setScale(double scaleX, double scaleY) {
            scale = new Scale();
            scale.scaleX = scaleX;
            scale.scaleY = scaleY;
        }

        private Scale scale;
    }

    /** A horizontal and a vertical size factor. */
    static final class Scale {
        double scaleX;
        double scaleY;
    }

    Anchor getAnchor() {
        return anchor;
    }

    /** The shape record's header fields, written into the shape and these flags. */
    final class ShapeInfo {
        /** The record's instance: the preset geometry. */
        void setShapeType(short type) {
            anchor.shape.setAutoShapeType(type);
        }

        void setShapeId(int id) {
            anchor.shape.setId(id);
        }

        void setShapeFlags(int bits) {
            flags.bits = bits;
        }

        int getShapeId() {
            return anchor.shape.getId();
        }

        int getFlags() {
            return flags.bits;
        }

        int getShapeType() {
            return anchor.shape.getAutoShapeType();
        }
    }

    ShapeInfo getShapeInfo() {
        return new ShapeInfo();
    }

    /** The option table (the record's numbered properties). */
    PropertyTable getProperties() {
        return options;
    }

    Anchor getAnchorInfo() {
        return anchor;
    }

    ShapeFlags getFlags() {
        return flags;
    }

    /** Takes over the other record's flag bits. */
    void setFlags(ShapeFlags other) {
        flags.bits = other.bits;
    }

    PropertyTable getOptions() {
        return options;
    }

    PropertyTable getPropertyTable() {
        return options;
    }

    boolean has(int id) {
        return options.hasProperty(id);
    }

    int get(int id) {
        return options.getIntProperty(id, 0);
    }

    void setProperty(int id, int type, Object value) {
        options.setProperty(id, type, value);
    }

    String getStringProperty(int id) {
        return options.getStringProperty(id);
    }

    void removeProperty(int id) {
        options.removeProperty(id);
    }
}
