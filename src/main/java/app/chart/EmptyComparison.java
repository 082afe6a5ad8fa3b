package app.chart;

/**
 * Compares a value with a blank for the comparison operators: negative, zero or positive. The
 * blank stands for 0, "" or FALSE, whichever the value's kind is.
 */
final class EmptyComparison {
    private EmptyComparison() {
    }

    static int compare(NodeView left, CellCalc context) {
        switch (left.getDepth()) {
            case 3:
                return NumberComparison.compare(left, 0.0D, context);
            case 2:
                return TextComparison.compare(left, "", context);
            case 1:
                return BooleanComparison.compare(left, false, context);
            default:
                return 0;
        }
    }
}
