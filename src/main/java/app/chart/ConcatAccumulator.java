package app.chart;

/**
 * Joins the texts of the values fed to it (CONCAT, TEXTJOIN) with a delimiter: numbers in their
 * general form, truth values as TRUE and FALSE; blanks are left out when ignoreEmpty is set, else
 * they join as empty texts. An error ends the join. A text longer than 32767 characters is
 * #VALUE!.
 */
class ConcatAccumulator implements Resolver {
    private final boolean ignoreEmpty;
    private final String delimiter;
    private final StringBuilder text = new StringBuilder();
    private boolean first = true;

    ConcatAccumulator(boolean ignoreEmpty, String delimiter) {
        this.ignoreEmpty = ignoreEmpty;
        this.delimiter = delimiter;
    }

    private void append(String part) {
        if (!first) {
            text.append(delimiter);
        }
        text.append(part);
        first = false;
    }

    @Override
    public NodeView getResult() {
        return text.length() > 32767 ? ErrorValue.VALUE : new TextValue(text.toString());
    }

    @Override
    public NodeView resolve(NodeView value, CellCalc context, boolean direct) {
        return resolveWithRetry(value, context, direct, 1);
    }

    /** Joins the value (an operator's, a call's or a reference's taken first) count times. */
    @Override
    public NodeView resolveWithRetry(NodeView value, CellCalc context, boolean direct, int count) {
        if (value == null) {
            return null;
        }
        value = AccumulatorBase.argumentValue(value, context);
        String part;
        switch (value.getDepth()) {
            case 0:
                return value;
            case 1:
                part = ((BoolExpression) value).getValue() ? "TRUE" : "FALSE";
                break;
            case 2:
                part = ((TextValue) value).getValue();
                break;
            case 3:
                part = NumberValue.format(((NumberValue) value).getValue());
                break;
            default:
                part = "";
        }
        if (part.isEmpty() && ignoreEmpty) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            append(part);
        }
        return text.length() > 32767 ? ErrorValue.VALUE : null;
    }

    @Override
    public boolean accepts(NodeView value, boolean direct) {
        return !(ignoreEmpty && value.getDepth() == 10);
    }
}
