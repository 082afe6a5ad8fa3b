package app.chart;

/**
 * Matcher against a number, text or error operand (a lookup value): values are ordered and
 * compared by the comparison operators' rules (NumberComparison, TextComparison); an error only
 * equals the same error.
 */
class CompareValues extends NodeMatcher {
    private final NodeView operand;
    private final CellCalc context;

    CompareValues(Expression expression, NodeView operand, CellCalc context) {
        super(expression);
        this.operand = operand;
        this.context = context;
    }

    @Override
    public int getKind() {
        return operand.getDepth();
    }

    @Override
    public int orderOf(NodeView node) {
        switch (operand.getDepth()) {
            case 3:
                return NumberComparison.compare(node, ((NumberValue) operand).getValue(), context);
            case 2:
                return TextComparison.compare(node, ((TextValue) operand).getText(), context);
            case 10:
                return EmptyComparison.compare(node, context);
            default:
                return node.sameAs(operand) ? 0 : -1;
        }
    }

    @Override
    public boolean matches(NodeView node) {
        int order = orderOf(node);
        if (checkEquals) {
            return order == 0;
        }
        if (checkNotEquals) {
            return order != 0;
        }
        return condition.test(order);
    }

    @Override
    public boolean matchesIn(NodeView node, CellCalc context) {
        return node.getDepth() == getKind() ? matches(node) : checkNotEquals;
    }

    @Override
    public boolean compareValue(int type, Object value) {
        return matchesIn(ValuesEqual.create(type, value), context);
    }

    @Override
    public NodeView getValue() {
        return operand;
    }
}
