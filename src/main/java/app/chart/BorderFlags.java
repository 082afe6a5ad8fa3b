package app.chart;

/**
 * Which borders of a table or pivot style element a cell takes: the element's outer edges where
 * the cell lies on the element's left, right, top or bottom edge, its inner edges where the cell
 * has a neighbour of the same element on that side (CrosstabStyler.setFlags and setSpanFlags set
 * them from a cell's place in its rows and columns).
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
}
