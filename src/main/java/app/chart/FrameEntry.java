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

    FrameEntry() {
    }

    /** A copy of other's fields (a cursor's entry kept past its next step). */
    FrameEntry(FrameEntry other) {
        column = other.column;
        data = other.data;
        first = other.first;
        frameCount = other.frameCount;
        index = other.index;
        key = other.key;
        kind = other.kind;
        position = other.position;
        row = other.row;
        second = other.second;
        target = other.target;
        type = other.type;
        value = other.value;
        entry = other.entry;
    }

    /** The number of a number entry (type 1 with a Number value), else 0. */
    double asDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    /**
     * Takes a filter value: a number or a date becomes type 1 (the number as a Double, the date
     * kept as it is); anything else type 0. True when the value is a plain number.
     */
    boolean assign(Object filterValue, boolean a1) {
        type = filterValue instanceof Number || filterValue instanceof CalendarDate ? 1 : 0;
        value = filterValue instanceof Number ? (Object) ((Number) filterValue).doubleValue() : filterValue;
        return filterValue instanceof Number;
    }

    /** The entry this one stands for: itself unless another was set. */
    FrameEntry getEntry() {
        return entry != null ? entry : this;
    }
}
