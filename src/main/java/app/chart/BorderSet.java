package app.chart;

/**
 * The border lines of a cell format by side: 1 left, 2 right, 4 top, 8 bottom, 16 diagonal down,
 * 32 diagonal up, 64 inner vertical, 128 inner horizontal.
 */
class BorderSet {
    private final BorderSide[] sides = new BorderSide[8];
    /** Set when a record gives the format its own borders (the format applies them). */
    boolean applied;

    BorderSet() {
        for (int i = 0; i < sides.length; i++) {
            sides[i] = new BorderSide();
        }
    }

    /** The side of that bit; any other value throws IllegalArgumentException. */
    BorderSide getSide(int side) {
        int i = Integer.numberOfTrailingZeros(side);
        if (side <= 0 || Integer.bitCount(side) != 1 || i >= sides.length) {
            throw new IllegalArgumentException("border side " + side);
        }
        return sides[i];
    }

    BorderSide getBorder(int side) {
        return getSide(side);
    }

    BorderSide get(int side) {
        return getSide(side);
    }

    BorderSide sideAt(int side) {
        return getSide(side);
    }

    /** The diagonal that is drawn: up (32) when it has a style, else down (16). */
    private BorderSide diagonal() {
        return getSide(32).getStyle() != 0 ? getSide(32) : getSide(16);
    }

    /** Whether any side has a line. */
    boolean hasLines() {
        for (BorderSide side : sides) {
            if (side.getStyle() != 0) {
                return true;
            }
        }
        return false;
    }

    int getDiagonalStyle() {
        return diagonal().getStyle();
    }

    Band getDiagonalColor() {
        return diagonal().color;
    }

    /** Bit 0 for a diagonal down, bit 1 for a diagonal up. */
    int getDiagonalDirection() {
        return (getSide(16).getStyle() != 0 ? 1 : 0) | (getSide(32).getStyle() != 0 ? 2 : 0);
    }

    /** The same flag and, side by side, the same line style and colour. */
    boolean sameAs(BorderSet other) {
        boolean equal = applied == other.applied;
        for (int i = 0; equal && i < sides.length; i++) {
            equal = sides[i].getStyle() == other.sides[i].getStyle() && sides[i].color.sameAs(other.sides[i].color);
        }
        return equal;
    }

    /** Takes the styles and copies of the colours of every side of the other set. */
    void copyFrom(BorderSet other) {
        applied = other.applied;
        for (int i = 0; i < sides.length; i++) {
            sides[i].assign(other.sides[i]);
        }
    }
}
