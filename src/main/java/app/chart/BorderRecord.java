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
}
