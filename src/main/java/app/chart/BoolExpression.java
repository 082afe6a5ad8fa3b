package app.chart;

/** A logical formula value (depth 1, token 29). Only the two constants exist. */
public class BoolExpression extends AbstractType implements ConstantToken {

    static final BoolExpression TRUE = new BoolExpression(true);
    static final BoolExpression FALSE = new BoolExpression(false);
    static final BoolExpression TRUE_VALUE = TRUE;
    static final BoolExpression DEFAULT = FALSE;
    static final BoolExpression NONE = FALSE;
    static final BoolExpression EMPTY = FALSE;
    /** The number zero, which a product gives once a factor is zero. */
    static final NumberValue ZERO = NumberValue.ZERO;

    private final boolean value;

    private BoolExpression(boolean value) {
        this.value = value;
    }

    static BoolExpression of(boolean value) {
        return value ? TRUE : FALSE;
    }

    boolean isTrue() {
        return value;
    }

    boolean getValue() {
        return value;
    }

    boolean value() {
        return value;
    }

    @Override
    public NumberValue getEntry(CellCalc context, int i) {
        return value ? NumberValue.ONE : NumberValue.ZERO;
    }

    @Override
    public byte typeId() {
        return 29;
    }

    @Override
    public int tokenValue() {
        return value ? 1 : 0;
    }

    @Override
    public int getDepth() {
        return 1;
    }

    @Override
    public Object getData() {
        return Boolean.valueOf(value);
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(value ? "TRUE" : "FALSE");
    }

    /** TRUE or FALSE as text. */
    @Override
    public TextValue getOwner(CellCalc context) {
        return new TextValue(getValue() ? "TRUE" : "FALSE");
    }

    /** The value as a truth value: itself. */
    @Override
    public BoolExpression getHandle(CellCalc context) {
        return this;
    }
}
