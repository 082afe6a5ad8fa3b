package app.chart;

public class FrameEntry {
    short column;
    PortKey data;
    Object first;
    int frameCount;
    short index;
    PortKey key;
    int kind;
    Object position;
    int row;
    Object second;
    PortKey target;
    int type;
    Object value;
    private FrameEntry entry;

    double asDouble() {
        return 0.0;
    }

    static boolean assign(Object a0, boolean a1) {
        return false;
    }

    /** The entry this one stands for: itself unless another was set. */
    FrameEntry getEntry() {
        return entry != null ? entry : this;
    }
}
