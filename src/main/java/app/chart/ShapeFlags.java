package app.chart;

/**
 * The flag bits of a shape record: grouped child (0x2) and object shape (0x10, a shape that holds
 * a linked object or payload).
 */
class ShapeFlags {
    static final int CHILD = 0x2;
    static final int OBJECT = 0x10;

    int bits;

    void setGrouped(boolean on) {
        set(CHILD, on);
    }

    boolean isGrouped() {
        return (bits & CHILD) != 0;
    }

    /** Marks the shape as holding an object. */
    void setFlag(boolean on) {
        set(OBJECT, on);
    }

    boolean getFlag() {
        return (bits & OBJECT) != 0;
    }

    private void set(int bit, boolean on) {
        bits = on ? bits | bit : bits & ~bit;
    }
}
