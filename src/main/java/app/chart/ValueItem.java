package app.chart;

/**
 * A threshold of a colour scale, data bar or icon set rule: its type (number, lowest, highest,
 * percent, percentile, formula...), a number, a formula (token bytes) and whether a value equal to
 * the threshold passes (icon sets).
 */
class ValueItem {
    private final Request rule;
    private int type;
    private double value;
    private byte[] formula;
    private boolean greaterOrEqual = true;

    ValueItem(Request rule) {
        this.rule = rule;
    }

    Request getRule() {
        return rule;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }

    byte[] getFormula() {
        return formula;
    }

    void setFormula(byte[] formula) {
        this.formula = formula;
    }

    boolean isGreaterOrEqual() {
        return greaterOrEqual;
    }

    void setGreaterOrEqual(boolean greaterOrEqual) {
        this.greaterOrEqual = greaterOrEqual;
    }

    void setInclusive(boolean inclusive) {
        setGreaterOrEqual(inclusive);
    }
}
