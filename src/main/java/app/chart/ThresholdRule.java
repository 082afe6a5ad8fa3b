package app.chart;

/**
 * One threshold of a colour scale rule: its type (1 lowest value, 2 highest value, 5 percentile,
 * ...) and the number or formula that sets it.
 */
public class ThresholdRule {
    private final Request rule;
    int type;
    Object value;
    byte[] formula;

    ThresholdRule(Request rule) {
        this.rule = rule;
    }

    ThresholdRule(Request rule, int type, Object value) {
        this(rule);
        this.type = type;
        this.value = value;
    }

    /**
     * Takes other's type and value; its formula is rewritten for the target book and moved by
     * the row and column offsets.
     */
    void copyFrom(ThresholdRule other, Workbook4 source, Workbook4 target, ResourceIdMapper mapper,
            int rowOffset, int columnOffset) {
        this.type = other.type;
        this.value = other.value;
        this.formula = CodeRewriter2.rewriteCode(other.formula, -1, rowOffset, columnOffset, mapper);
    }

    byte[] getFormula() {
        return formula;
    }

    Object getValue() {
        return value;
    }
}
