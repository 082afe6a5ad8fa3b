package app.chart;

/**
 * The record data of a drawing shape (DrawingShape.getTextFormat()): its property table (the
 * shape's options by property id; getProperties and getDataAccess hand out the one table, the one
 * the shape's record (ShapeMask) holds), its record options (the record mode, 513 for a group, and
 * whether it sits in a group) and its geometry; write puts its records into a drawing record.
 */
class ShapeContext {

    /** The record options of a shape. */
    static final class Options {
        private int mode;
        private boolean groupMember;
        /** A drop-down whose object record is written from its kept sub-records alone. */
        private boolean enabled;

        int getMode() {
            return mode;
        }

        void setMode(int mode) {
            this.mode = mode;
        }

        void setGroupMember(boolean groupMember) {
            this.groupMember = groupMember;
        }

        boolean isEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final DrawingShape shape;
    private final PropertyTable properties;
    private final Options options = new Options();
    private ShapeGeometry3 geometry;

    ShapeContext(DrawingShape shape) {
        this.shape = shape;
        this.properties = shape.getShapeData().getProperties();
    }

    DrawingShape getShape() {
        return shape;
    }

    /** The shape's bounds as the drawing record writes them (made on first use). */
    ShapeGeometry3 getGeometry() {
        if (geometry == null)
            geometry = new ShapeGeometry3(this);
        return geometry;
    }

    /** The shape record's id, flags and type. */
    ShapeMask.ShapeInfo getShapeInfo() {
        return shape.getShapeData().getShapeInfo();
    }

    /**
     * The shape's container as write and the anchor after it take it: container header (8), the
     * group record of a group (24), shape record (16), property table (8 + its data) and the anchor
     * with its client data (32 for a child anchor, 34 for a cell anchor).
     */
    int getEncodedSize() {
        int size = 8 + 16 + 8 + properties.getSize();
        if (shape.isGroup())
            size += 24;
        return size + (shape.usesChildAnchor() ? 32 : 34);
    }

    /**
     * Writes the shape's container header (unless the shape carries its own), the group record of
     * a group (frame, left top right bottom), the shape record and the property table at offset;
     * returns the offset after them, where the anchor goes.
     */
    int write(byte[] data, int offset, GroupInfo frame) {
        if (!shape.hasContainerHeader()) {
            offset = putHeader(data, offset, 0x0F, 0xF004, getEncodedSize() - 8);
        }
        if (frame != null) {
            offset = putHeader(data, offset, 0x01, 0xF009, 16);
            offset = putInt(data, offset, frame.left);
            offset = putInt(data, offset, frame.top);
            offset = putInt(data, offset, frame.right);
            offset = putInt(data, offset, frame.bottom);
        }
        ShapeMask.ShapeInfo info = getShapeInfo();
        offset = putHeader(data, offset, 0x02 | info.getShapeType() << 4, 0xF00A, 8);
        offset = putInt(data, offset, info.getShapeId());
        offset = putInt(data, offset, info.getFlags());
        return offset + properties.writeProperties(shape, data, offset, false);
    }

    private static int putHeader(byte[] data, int offset, int verInstance, int type, int length) {
        data[offset] = (byte) verInstance;
        data[offset + 1] = (byte) (verInstance >> 8);
        data[offset + 2] = (byte) type;
        data[offset + 3] = (byte) (type >> 8);
        return putInt(data, offset + 4, length);
    }

    private static int putInt(byte[] data, int offset, int value) {
        RecordBase.putInt(data, offset, value);
        return offset + 4;
    }

    PropertyTable getProperties() {
        return properties;
    }

    PropertyTable getDataAccess() {
        return properties;
    }

    Options getOptions() {
        return options;
    }

    /** The book the shape belongs to. */
    Workbook4 getDocument() {
        return shape.getWorkbook();
    }
}
