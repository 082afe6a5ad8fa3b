/*
 * Compares and matches values against one fixed boolean, held in `inverted`, which `getValue`
 * returns as TRUE when set and FALSE otherwise. The static helpers `compareNode` and `matchNode`
 * handle any node by switching on `getDepth`: depth 1 is read as a `BoolExpression`, depth 3 as a
 * `NumberValue`, and depths 2 and 10 give fixed results. Any other depth is logged when the render
 * flag is on and then fails. The instance methods check the inherited `checkEquals` and
 * `checkNotEquals` flags first. Failing those, they pass the sign of a false-before-true
 * comparison to `condition.test`.
 */
package app.chart;

import c.b.a.ac.util.Log;

class CompareBooleans extends NodeMatcher {
    /**
     * The boolean this matcher stands for: getValue returns TRUE when set and FALSE when clear.
     */
    private boolean inverted;

    CompareBooleans(Expression expression, boolean inverted) {
        super(expression);
        this.inverted = inverted;
    }

    /**
     * Orders a node against a boolean in false-before-true order and returns -1 for anything it
     * cannot compare. Depths 2 and 10 sort equal to false and below true. Depths 2 and 3 need
     * isSupported(context), or they give -1.
     */
    static int compareNode(NodeView node, boolean isTrue, CellCalc context) {
        switch (node.getDepth()) {
            case 1:
                return compareBooleans (((BoolExpression) node).value(), isTrue);
            case 2:
                if (NodeMatcher.isSupported(context)) {
                    return isTrue ? -1 : 0;
                }
                return -1;
            case 3:
                if (!NodeMatcher.isSupported(context)) {
                    return -1;
                }
                NumberValue numberNode = (NumberValue) node;
                if (isTrue) {
                    return numberNode.compareWithTrue();
                }
                return numberNode.compareWithFalse();
            case 10:
                return isTrue ? -1 : 0;
            default:
                if (context.calcStack.context.renderState.enabled) {
                    Log.warn("Unsupported node type to compare with Boolean: " + node.getDepth());
                }
                return -1;
        }
    }

    /**
     * Example: (true, false) gives 1, (false, true) gives -1, and equal inputs give 0.
     */
    static int compareBooleans(boolean a, boolean b) {
        return a == b ? 0 : a ? 1 : -1;
    }

    /**
     * Uses the same depth dispatch as compareNode but tests equality. A depth-3 number matches
     * only 1.0 for true or 0.0 for false.
     */
    static boolean matchNode(NodeView node, boolean value, CellCalc context) {
        boolean z = false;
        switch (node.getDepth()) {
            case 0:
                return false;
            case 1:
                if (((BoolExpression) node).value() == value) {
                    z = true;
                }
                return z;
            case 2:
                if (NodeMatcher.isSupported(context)) {
                    return !value;
                }
                return false;
            case 3:
                if (NodeMatcher.isSupported(context) && ((NumberValue) node).doubleValue() == (value ? 1.0d : 0.0d)) {
                    z = true;
                }
                return z;
            case 10:
                return !value;
            default:
                if (context.calcStack.context.renderState.enabled) {
                    Log.warn("Unsupported node type to match Boolean: " + node.getDepth());
                }
                return false;
        }
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public boolean compareValue(int type, Object value) {
        // Only type 2 values are read as Boolean here. Any other type passes only a not-equal
        // test.
        if (type != 2) {
            return checkNotEquals;
        }
        if (this.checkEquals) {
            return this.inverted == ((Boolean) value).booleanValue();
        }
        if (checkNotEquals) {
            return this.inverted != ((Boolean) value).booleanValue();
        }
        // Otherwise the comparison result is tested against the condition.
        if (this.inverted) {
            // The sign equals compareBooleans(value, inverted): with inverted set, a true value
            // gives 0 and a false one gives -1.
            if (((Boolean) value).booleanValue()) {
                return condition.test(0);
            }
            return condition.test(-1);
        } else if (((Boolean) value).booleanValue()) {
            return condition.test(1);
        } else {
            return condition.test(0);
        }
    }


    @Override
    public boolean matches(NodeView node) {
        // Relies on node identity with the BoolExpression constants. Below, any node other than TRUE
        // is treated as false.
        if (this.checkEquals) {
            if (this.inverted) {
                return node == BoolExpression.TRUE;
            }
            return node == BoolExpression.FALSE;
        } else if (checkNotEquals) {
            if (this.inverted) {
                return node == BoolExpression.FALSE;
            }
            return node == BoolExpression.TRUE;
        } else if (this.inverted) {
            if (node == BoolExpression.TRUE) {
                return condition.test(0);
            }
            return condition.test(-1);
        } else if (node == BoolExpression.TRUE) {
            return condition.test(1);
        } else {
            return condition.test(0);
        }
    }

    @Override
    public boolean matchesIn(NodeView node, CellCalc context) {
        // Nodes at any depth other than 1 go no further, and they pass only when the not-equal
        // flag is set.
        if (node.getDepth() == 1) {
            return matches(node);
        }
        return checkNotEquals;
    }

    @Override
    public int orderOf(NodeView node) {
        if (this.inverted) {
            return node == BoolExpression.TRUE ? 0 : -1;
        }
        return node == BoolExpression.TRUE ? 1 : 0;
    }

    @Override
    public NodeView getValue() {
        return this.inverted ? BoolExpression.TRUE : BoolExpression.FALSE;
    }
}
