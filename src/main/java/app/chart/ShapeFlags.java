package app.chart;

/**
 * The flag bits of a shape record: grouped child (0x2), object shape (0x10, a shape that holds
 * a linked object or payload), horizontal (0x40) and vertical (0x80) flip.
 */
class ShapeFlags {
    static final int CHILD = 0x2;
    static final int OBJECT = 0x10;
    static final int FLIP_H = 0x40;
    static final int FLIP_V = 0x80;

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

    boolean isFlippedHorizontally() {
        return (bits & FLIP_H) != 0;
    }

    boolean isFlippedVertically() {
        return (bits & FLIP_V) != 0;
    }

    private void set(int bit, boolean on) {
        bits = on ? bits | bit : bits & ~bit;
    }
}
