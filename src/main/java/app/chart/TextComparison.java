package app.chart;

/**
 * Compares a value with a text for the comparison operators, ignoring case: negative, zero or
 * positive. Numbers rank below every text, booleans above, and a blank counts as "".
 */
final class TextComparison {
    private TextComparison() {
    }

    static int compare(NodeView left, String right, CellCalc context) {
        switch (left.getDepth()) {
            case 2:
                return Integer.signum(((TextValue) left).getValue().compareToIgnoreCase(right));
            case 10:
                return right.isEmpty() ? 0 : -1;
            case 1:
                return 1;
            default:
                return -1;
        }
    }
}
