package app.chart;

/**
 * A threshold of a colour scale, data bar or icon set rule: its type (0 formula, 1 highest,
 * 2 lowest, 3 number, 4 percent, 5 percentile: TypeCodes.valueObjectType), a number, a formula
 * (token bytes) and whether a value equal to the threshold passes (icon sets).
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

    ValueItem(Request rule, int type, double value) {
        this.rule = rule;
        this.type = type;
        this.value = value;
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

    /** Boxed, as the icon-set painter asks whether a threshold has a value. */
    Double getValue() {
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
