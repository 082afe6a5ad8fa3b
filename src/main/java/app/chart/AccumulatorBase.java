package app.chart;

/**
 * The base of the aggregates fed one value at a time. Numbers are always counted; an error
 * ends the feeding with that error (unless errors are left out). A truth value counts as 1 or 0 when given directly or when
 * text counts; text given directly counts as the number it holds (#VALUE! otherwise), text read
 * from a range counts as a null (a zero entry) when text counts; blanks are not counted.
 */
abstract class AccumulatorBase implements Resolver {
    /** Text and truth values read from ranges count (the A-functions). */
    protected final boolean countsText;
    protected final boolean secondFlag;
    /** Error values are left out (AGGREGATE's options 2, 3, 6 and 7) rather than ending the feeding. */
    protected final boolean skipsErrors;

    protected AccumulatorBase(boolean countsText, boolean secondFlag, boolean skipsErrors) {
        this.countsText = countsText;
        this.secondFlag = secondFlag;
        this.skipsErrors = skipsErrors;
    }

    @Override
    public abstract NodeView getResult();

    /** Adds one number; a non-null answer ends the feeding. */
    protected abstract NodeView accept(double value);

    /** Adds one number weight times. */
    protected abstract NodeView acceptWeighted(double value, int weight);

    /** Adds count null entries at once (by default they are left out: nothing to add). */
    protected NodeView skip(int count) {
        return null;
    }

    /** Whether null entries are left out (by default they are). */
    protected boolean skipsNulls() {
        return true;
    }

    /** Adds one null entry (a zero that counts; by default left out). */
    protected NodeView acceptNull() {
        return null;
    }

    @Override
    public NodeView resolve(NodeView value, CellCalc context, boolean fromRange) {
        return resolveWithRetry(value, context, fromRange, 1);
    }

    @Override
    public NodeView resolveWithRetry(NodeView value, CellCalc context, boolean fromRange, int count) {
        if (value == null || count < 1) {
            return null;
        }
        boolean direct = !fromRange;
        value = argumentValue(value, context);
        switch (value.getDepth()) {
            case 0:
                return skipsErrors ? null : value;
            case 3:
                return feed(((NumberValue) value).getValue(), count);
            case 1:
                if (direct || countsText) {
                    return feed(((BoolExpression) value).getValue() ? 1.0 : 0.0, count);
                }
                return null;
            case 2:
                if (direct) {
                    Double number = ArithmeticNode.number(value);
                    return number == null ? ErrorValue.VALUE : feed(number, count);
                }
                if (countsText && !skipsNulls()) {
                    return count == 1 ? acceptNull() : skip(count);
                }
                return null;
            default:
                return null;
        }
    }

    /** The value of an operator, a call or a reference given as an argument; any other value itself. */
    static NodeView argumentValue(NodeView value, CellCalc context) {
        int depth = value.getDepth();
        return depth == 4 || depth == 6 || depth == 8 ? value.getParent(context) : value;
    }

    private NodeView feed(double number, int count) {
        return count == 1 ? accept(number) : acceptWeighted(number, count);
    }

    @Override
    public boolean accepts(NodeView value, boolean fromRange) {
        switch (value.getDepth()) {
            case 0:
            case 3:
                return true;
            case 1:
            case 2:
                return !fromRange || countsText;
            default:
                return false;
        }
    }
}
