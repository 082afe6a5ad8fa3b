package app.chart;

/**
 * Which borders of a table or pivot style element a cell takes: the element's outer edges where
 * the cell lies on the element's left, right, top or bottom edge, its inner edges where the cell
 * has a neighbour of the same element on that side. fullRow, lastLevel and nested mark the pivot
 * label cells that take the element over the whole row, at the last row level or nested inside
 * another label. first, last, inner and outer give a pivot label cell's place along its span
 * (CrosstabStyler.setSpanFlags).
 */
class BorderFlags {
    boolean left;
    boolean right;
    boolean top;
    boolean bottom;
    boolean innerLeft;
    boolean innerRight;
    boolean innerTop;
    boolean innerBottom;
    boolean fullRow;
    boolean lastLevel;
    boolean nested;
    boolean first;
    boolean last;
    boolean inner;
    boolean outer;
}
