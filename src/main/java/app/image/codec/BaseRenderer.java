package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;

/**
 * Plays the records of a metafile into a drawing target: each record goes, after its 8-byte
 * header (type, size), into one buffer, and dispatchRecord reads its fields from there, so
 * offsets inside a record count from getStream().getPosition() - 8 at its start.
 */
public abstract class BaseRenderer {
    private final GraphicsState state;
    private final GraphicsBase graphics;
    private BufferedByteStream buffer;
    private EmfReader reader;

    protected BaseRenderer(GraphicsState state, GraphicsBase graphics) {
        this.state = state;
        this.graphics = graphics;
    }

    /** Handles one record, read from reader() right after its header. */
    protected abstract void dispatchRecord(Record record);

    /** Plays every record of the state's list into the target. */
    public void play() {
        buffer = new BufferedByteStream();
        reader = new EmfReader(buffer);
        for (Record record : state.getRecords()) {
            long start = buffer.getLength();
            buffer.seek(start);
            byte[] header = new byte[8];
            int size = record.getDataSize() + 8;
            for (int i = 0; i < 4; i++) {
                header[i] = (byte) (record.getType() >> 8 * i);
                header[4 + i] = (byte) (size >> 8 * i);
            }
            buffer.write(header, 0, 8);
            buffer.write(record.getData(), 0, record.getDataSize());
            buffer.seek(start + 8);
            dispatchRecord(record);
        }
        buffer.close();
    }

    protected EmfReader reader() {
        return reader;
    }

    protected GraphicsBase graphics() {
        return graphics;
    }

    /** The current device context. */
    protected DeviceContext state() {
        return state.getDeviceContext();
    }

    protected void saveState() {
        state.saveState();
    }

    protected void restoreState() {
        state.restoreState();
    }

    protected Rect viewport() {
        return state.getViewport();
    }

    protected void setViewportOrigin(Point origin) {
        state.setViewportOrigin(origin);
    }

    protected void setViewportExtent(Size2 extent) {
        state.setViewportExtent(extent);
    }

    /** Makes the point the current position (MoveToEx). */
    protected void moveTo(Point point) {
        state.setCurrentPosition(point);
    }

    /** Puts a created object in the slot it names. */
    protected void addObject(GdiObject object) {
        state.getObjects().put(object);
    }

    /** Frees the object table slot (DeleteObject). */
    protected void deleteObject(long slot) {
        state.getObjects().remove(slot);
    }

    protected Point currentPoint() {
        return state.getCurrentPosition();
    }
}
