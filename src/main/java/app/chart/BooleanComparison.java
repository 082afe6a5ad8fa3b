package app.chart;

/**
 * Compares a value with a boolean for the comparison operators: negative, zero or positive, with
 * FALSE below TRUE. Numbers and text rank below every boolean, and a blank counts as FALSE.
 */
final class BooleanComparison {
    private BooleanComparison() {
    }

    static int compare(NodeView left, boolean right, CellCalc context) {
        switch (left.getDepth()) {
            case 1:
                return Boolean.compare(((BoolExpression) left).getValue(), right);
            case 10:
                return right ? -1 : 0;
            default:
                return -1;
        }
    }
}
