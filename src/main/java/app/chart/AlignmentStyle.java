package app.chart;

/**
 * The alignment of a cell format: horizontal and vertical alignment, rotation, indent, wrap,
 * shrink to fit and reading order, as the format holds them.
 */
class AlignmentStyle {
    int horizontal;
    int vertical;
    int rotation;
    int indent;
    boolean wrapText;
    boolean shrinkToFit;
    int readingOrder;

    /** The format's alignment, or null when every value of it is 0 (none given). */
    static AlignmentStyle fromStyle(TableStyleElement style) {
        AlignmentStyle alignment = new AlignmentStyle();
        alignment.horizontal = style.getHorizontalAlignment();
        alignment.vertical = style.getVerticalAlignment();
        alignment.rotation = style.getRotation();
        alignment.indent = style.getIndent() & 0xFF;
        alignment.wrapText = style.isWrapText();
        alignment.shrinkToFit = style.isShrinkToFit();
        alignment.readingOrder = style.getReadingOrder();
        if (alignment.horizontal == 0 && alignment.vertical == 0 && alignment.rotation == 0
                && alignment.indent == 0 && !alignment.wrapText && !alignment.shrinkToFit
                && alignment.readingOrder == 0) {
            return null;
        }
        return alignment;
    }
}
