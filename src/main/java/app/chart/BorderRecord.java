package app.chart;

/**
 * A border of the binary style sheet: its five sides (null when not given) and whether the
 * diagonal runs down, up or both; index is its position in the list of borders.
 */
class BorderRecord {
    BorderSpec top;
    BorderSpec bottom;
    BorderSpec left;
    BorderSpec right;
    BorderSpec diagonal;
    boolean diagonalDown;
    boolean diagonalUp;
    int index;

    /** The borders of a cell format: its four sides and the diagonal it draws. */
    static BorderRecord fromStyle(TableStyleElement style) {
        BorderSet sides = style.getBorders();
        BorderRecord border = new BorderRecord();
        border.left = specOf(sides.getSide(1));
        border.right = specOf(sides.getSide(2));
        border.top = specOf(sides.getSide(4));
        border.bottom = specOf(sides.getSide(8));
        int direction = sides.getDiagonalDirection();
        border.diagonalDown = (direction & 1) != 0;
        border.diagonalUp = (direction & 2) != 0;
        border.diagonal = new BorderSpec();
        border.diagonal.style = sides.getDiagonalStyle();
        border.diagonal.color.copyFrom(sides.getDiagonalColor());
        return border;
    }

    private static BorderSpec specOf(BorderSide side) {
        BorderSpec spec = new BorderSpec();
        spec.style = side.getStyle();
        spec.color.copyFrom(side.color);
        return spec;
    }

    /** Whether two borders write the same entry (a missing side is style 0, automatic colour). */
    static boolean sameBorder(BorderRecord a, BorderRecord b) {
        return a.diagonalDown == b.diagonalDown && a.diagonalUp == b.diagonalUp
                && sameSide(a.top, b.top) && sameSide(a.bottom, b.bottom) && sameSide(a.left, b.left)
                && sameSide(a.right, b.right) && sameSide(a.diagonal, b.diagonal);
    }

    private static boolean sameSide(BorderSpec a, BorderSpec b) {
        int styleA = a == null ? 0 : a.style;
        int styleB = b == null ? 0 : b.style;
        return styleA == styleB && Band.equal(a == null ? null : a.color, b == null ? null : b.color, null);
    }
}
