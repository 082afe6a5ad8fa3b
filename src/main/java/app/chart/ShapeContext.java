package app.chart;

/**
 * The record data of a drawing shape (DrawingShape.getTextFormat()): its property table (the
 * shape's options by property id; getProperties and getDataAccess hand out the one table) and
 * its record options (the record mode, 513 for a group, and whether it sits in a group).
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

        boolean isGroupMember() {
            return groupMember;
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

    ShapeContext(DrawingShape shape) {
        this.shape = shape;
        this.properties = new PropertyTable(shape);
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
