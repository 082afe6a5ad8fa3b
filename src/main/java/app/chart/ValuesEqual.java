package app.chart;

/**
 * Value helpers of the formula engine: the equality of the = operator, stored cell values as
 * formula values, and counts as numbers.
 */
final class ValuesEqual {
    private ValuesEqual() {
    }

    /** Whether entry i of a lone value exists: a value without a parent holds one entry, index 0. */
    static boolean matches(int i) {
        return i == 0;
    }

    /** A count as a number value. */
    static NumberValue of(int count) {
        return count == 0 ? NumberValue.ZERO : (count == 1 ? NumberValue.ONE : new NumberValue(count));
    }

    /**
     * Equality of the = operator: numbers by value, texts ignoring case, booleans by value; a blank
     * equals 0, "" and FALSE; values of different kinds are never equal.
     */
    static boolean areEqual(NodeView left, NodeView right, CellCalc context) {
        switch (right.getDepth()) {
            case 1:
                return BooleanComparison.compare(left, ((BoolExpression) right).getValue(), context) == 0;
            case 2:
                return TextComparison.compare(left, ((TextValue) right).getValue(), context) == 0;
            case 3:
                return NumberComparison.compare(left, ((NumberValue) right).getValue(), context) == 0;
            case 10:
                return EmptyComparison.compare(left, context) == 0;
            default:
                return left.sameAs(right);
        }
    }

    /**
     * The matcher that finds value in a lookup: equality with a boolean, number, text or error.
     * exact is not read (PLAINEST: the slice shows no other kind of lookup match).
     */
    static NodeMatcher createMatcher(NodeView value, CellCalc context, boolean exact) {
        if (value.getDepth() == 1) {
            return new CompareBooleans(Expression.equal(), ((BoolExpression) value).isTrue());
        }
        return new CompareValues(Expression.equal(), value, context);
    }

    /**
     * A stored cell value as a formula value, by its kind: 1 a double, 2 a boolean, 3 an error
     * code, 4 a text, 6 an int. Any other kind, or no value, is a blank.
     */
    static NodeView create(int kind, Object value) {
        if (value == null) {
            return EmptyCell.INSTANCE;
        }
        switch (kind) {
            case 1:
            case 6:
                return new NumberValue(((Number) value).doubleValue());
            case 2:
                return BoolExpression.of(((Boolean) value).booleanValue());
            case 3:
                return ErrorValue.fromCode(((Number) value).byteValue());
            case 4:
                return new TextValue((String) value);
            default:
                return EmptyCell.INSTANCE;
        }
    }

}
