package app.chart;

/**
 * A form-control settings block whose property ids map to single mask bits (shiftFor) and whose
 * data has a fixed size (blockSize).
 */
abstract class ShiftBase extends RecordHandler {

    ShiftBase(DrawingShape shape) {
        super(shape);
        params = new ParamSet();
    }

    /** The settings block (the kind, flags, mask of set properties and size). */
    ParamSet getFormatting() {
        return params;
    }

    /** The mask bit of a property id, 0 when the control has none. */
    abstract int shiftFor(int id);

    /** The size of the control's data. */
    public abstract int blockSize();

    @Override
    int mapFlag(int id) {
        return shiftFor(id);
    }

    @Override
    int getRecordSize() {
        return blockSize();
    }
}
