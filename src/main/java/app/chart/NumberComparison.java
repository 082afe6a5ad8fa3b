package app.chart;

/**
 * Compares a value with a number for the comparison operators: negative, zero or positive. Text
 * and booleans rank above every number, and a blank counts as 0.
 */
final class NumberComparison {
    private NumberComparison() {
    }

    static int compare(NodeView left, double right, CellCalc context) {
        switch (left.getDepth()) {
            case 3:
                return sign(((NumberValue) left).getValue(), right);
            case 10:
                return sign(0.0D, right);
            default:
                return 1;
        }
    }

    private static int sign(double left, double right) {
        return left == right ? 0 : (left < right ? -1 : 1);
    }
}
