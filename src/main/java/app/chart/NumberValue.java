package app.chart;

import java.math.BigDecimal;

/**
 * A number as a formula value (depth 3, token 31). Equal numbers are equal values, so they can
 * key a map; {@link #ANY} and {@link #EMPTY} are distinct sentinels.
 */
public class NumberValue extends AbstractType {

    static final NumberValue ZERO = new NumberValue(0.0D);
    static final NumberValue ONE = new NumberValue(1.0D);
    static final NumberValue DEFAULT = ZERO;
    static final NumberValue MINUS = new NumberValue(-1.0D);
    /** A key that stands for every number. */
    static final NumberValue ANY = new NumberValue(Double.NaN);
    /** The result of a statistic over no numbers. */
    static final NumberValue EMPTY = new NumberValue(0.0D);

    final double value;

    NumberValue(double value) {
        this.value = value;
    }

    double getValue() {
        return value;
    }

    double doubleValue() {
        return value;
    }

    boolean isError() {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    /**
     * A number that no map key can equal (NaN): value pools count it under {@link #ANY}; every
     * other number keys as itself, so a pooled value keeps its number.
     */
    boolean countsAsNumber() {
        return Double.isNaN(value);
    }

    @Override
    public boolean isEmpty() {
        return this == EMPTY;
    }

    /** Compares with TRUE taken as 1: negative, zero or positive. */
    int compareWithTrue() {
        return Double.compare(value, 1.0D);
    }

    /** Compares with FALSE taken as 0: negative, zero or positive. */
    int compareWithFalse() {
        return Double.compare(value, 0.0D);
    }

    @Override
    public NumberValue getEntry(CellCalc context, int i) {
        return this;
    }

    @Override
    public byte typeId() {
        return 31;
    }

    @Override
    public int getDepth() {
        return 3;
    }

    @Override
    public Object getData() {
        return Double.valueOf(value);
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(format(value));
    }

    /** The number as text (CONCATENATE, TEXTJOIN and TEXT's format take values as text). */
    @Override
    public TextValue getOwner(CellCalc context) {
        return new TextValue(format(value));
    }

    /** The number as a truth value (IFS' conditions, TEXTJOIN's flag): TRUE when not 0. */
    @Override
    public BoolExpression getHandle(CellCalc context) {
        return BoolExpression.of(value != 0);
    }

    /** Formula text of a number: no trailing ".0", plain digits between 1e-9 and 1e15. */
    static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "#NUM!";
        }
        double abs = Math.abs(value);
        if (abs == 0.0D) {
            return "0";
        }
        if (abs >= 1e-9 && abs < 1e15) {
            return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        }
        return Double.toString(value).replace(".0E", "E");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumberValue && this != EMPTY && other != EMPTY
                && Double.compare(((NumberValue) other).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }
}
