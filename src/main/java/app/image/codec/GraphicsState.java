package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import java.util.ArrayDeque;

/**
 * The playback state of a metafile: its records, the device context that drawing records read
 * and change (saved and restored as a stack), the object table, the viewport and the current
 * position.
 */
public class GraphicsState {
    private final RecordList records;
    private final ObjectTable objects = new ObjectTable();
    private final ArrayDeque<DeviceContext> saved = new ArrayDeque<>();
    private DeviceContext deviceContext = new DeviceContext(this);
    private Rect viewport = new Rect(0, 0, 1, 1);
    private Point currentPosition = new Point(0f, 0f);
    private Rect bounds;

    public GraphicsState() {
        this(new RecordList());
    }

    public GraphicsState(RecordList records) {
        this.records = records;
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    public DeviceContext getContext() {
        return getDeviceContext();
    }

    public RecordList getRecords() {
        return records;
    }

    public ObjectTable getObjects() {
        return objects;
    }

    /** The viewport: its origin and extent in target units. */
    public Rect getViewport() {
        return viewport;
    }

    public void setViewportOrigin(Point origin) {
        viewport.setLocation(origin);
    }

    public void setViewportExtent(Size2 extent) {
        viewport.setSize(extent);
    }

    /** Pushes a copy of the device context (SaveDC). */
    public void saveState() {
        saved.push(deviceContext);
        deviceContext = deviceContext.copy();
    }

    /** Returns to the last saved device context (RestoreDC); nothing when none is saved. */
    public void restoreState() {
        if (!saved.isEmpty()) {
            deviceContext = saved.pop();
        }
    }

    public Point getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Point currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** The bounds of the picture, or null when not set. */
    public Rect getBounds() {
        return bounds;
    }
}
